/*
 * Exercises the book search screen against the test server set up by ServerTest. Each test signs
 * in as user 101, starts SearchList, enters text in the search box and reads the result list back
 * as "name price" strings. The filter screen is started from the intent the search screen
 * launched. When the filter closes, its result is handed back by hand through Robolectric's
 * shadow, so the two screens share choices only through that result intent. Later searches then
 * show only books that match the chosen board and classes.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.norvonex.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SearchTest extends ServerTest {

    /**
     * Taken from the application so the offline test can clear the active network through its
     * Robolectric shadow.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    private SearchList list;

    /**
     * Every test calls this first; the search screen is started with no intent after signing in as
     * user 101.
     */
    private void open() {
        signIn("101");
        list = start(SearchList.class, null);
    }

    /**
     * Searches with the keyboard's Search action and waits for the answer (texts of odd length, so
     * that typing alone does not search too).
     */
    private void search(String text) {
        TextView box = list.findViewById(R.id.edtsearch);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForResults();
    }

    private void waitForResults() {
        // The progress layout going back to GONE is taken as the sign that the server's answer has
        // been shown.
        waitUntil(() -> list.findViewById(R.id.layProgressresult).getVisibility() == View.GONE);
    }

    /** The rows shown, each as "name price". */
    private List<String> rows() {
        RecyclerView recycler = list.findViewById(R.id.lvClassList);
        // RecyclerView creates row views only during layout, so the list is measured and laid out
        // at a fixed 480 by 2000 before its children are read. The tall height leaves room for
        // every row these tests expect; a short one would leave rows off-screen and missing from
        // the result.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // A row whose name view shows "Science Today 6" and whose price view shows "250"
            // becomes "Science Today 6 250".
            rows.add(((TextView) row.findViewById(R.id.txtBookName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.txtPrice)).getText());
        }
        return rows;
    }

    private void tap(String name) {
        RecyclerView recycler = list.findViewById(R.id.lvClassList);
        // Only rows already attached as children are checked, because unlike rows() this method
        // does not lay the list out itself; every row whose name matches exactly is clicked.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txtBookName)).getText().toString().equals(name)) row.performClick();
        }
    }

    /** Opens the filter from the search screen, waiting for its boards and classes to come in. */
    private Search_filter openFilter() {
        click(list.getWindow().getDecorView(), R.id.button_filter);
        Search_filter filter = start(Search_filter.class, nextStarted(list));
        // The filter hides checkboxes it has no data for; once chB1 and chClass6 are both GONE, as
        // they are after these tests' two boards and five classes are filled in, the lists have
        // been applied.
        waitUntil(() -> filter.findViewById(R.id.chB1).getVisibility() == View.GONE
                && filter.findViewById(R.id.chClass6).getVisibility() == View.GONE);
        return filter;
    }

    private CompoundButton box(Search_filter filter, int id) {
        return filter.findViewById(id);
    }

    /** Leaves the filter by its back control and hands its result to the search screen. */
    private void closeFilter(Search_filter filter) {
        click(filter.getWindow().getDecorView(), R.id.layBack);
        // The back control must finish the filter; its result code and intent are then read from
        // the shadow.
        assertTrue(filter.isFinishing());
        // The filter's result reaches the search screen's onActivityResult through the shadow,
        // with an intent naming Search_filter as the activity that produced it.
        shadowOf(list).receiveResult(new Intent(list, Search_filter.class), shadowOf(filter).getResultCode(),
                shadowOf(filter).getResultIntent());
    }

    @Test
    public void typingAnEvenLengthNameListsTheMatchingBooksWithTheirPrices() {
        open();
        assertEquals(View.VISIBLE, list.findViewById(R.id.layTypeSearch).getVisibility());
        ((TextView) list.findViewById(R.id.edtsearch)).setText("sC");
        waitUntil(() -> list.findViewById(R.id.laymain).getVisibility() == View.VISIBLE);
        waitForResults();
        // Once results are shown, the typing prompt is hidden, and the rows are asserted in this
        // exact order.
        assertEquals(View.GONE, list.findViewById(R.id.layTypeSearch).getVisibility());
        assertEquals(Arrays.asList("Science Today 6 250", "Living Science 6 1250", "Science Today 7 260",
                "Science Explorer 6 275"), rows());
    }

    @Test
    public void aResultOpensReadBookAsOwnedOnlyForABookTheUserHas() {
        open();
        // The book with id 2 is one the signed-in user owns, so ReadBook gets _Type "1" along with
        // the book's name, class and subject.
        search("living sc");
        tap("Living Science 6");
        Intent book = nextStarted(list);
        assertStarted(ReadBook.class, book);
        assertEquals("2", book.getStringExtra("_Bookid"));
        assertEquals("Living Science 6", book.getStringExtra("_BookName"));
        assertEquals("Class 6", book.getStringExtra("_ClassName"));
        assertEquals("Science", book.getStringExtra("_SubjectName"));
        assertEquals("1", book.getStringExtra("_Type"));

        search("Science Today");
        // Book id 1 is not owned by this user, so it opens with _Type "2".
        tap("Science Today 6");
        book = nextStarted(list);
        assertEquals("1", book.getStringExtra("_Bookid"));
        assertEquals("2", book.getStringExtra("_Type"));
    }

    @Test
    public void theFilterListsBoardsAndClassesAndItsChoicesNarrowTheNextSearch() {
        open();
        Search_filter filter = openFilter();
        assertEquals("CBSE", box(filter, R.id.chCBSE).getText().toString());
        assertEquals("ICSE", box(filter, R.id.chICSE).getText().toString());
        assertEquals(View.GONE, filter.findViewById(R.id.chB1).getVisibility());
        // Five class boxes are filled, with Class 6 and Class 7 each appearing twice, while the
        // subject box chScience stays hidden.
        assertEquals(Arrays.asList("Class 6", "Class 7", "Class 8", "Class 6", "Class 7"), Arrays.asList(
                box(filter, R.id.chClass1).getText().toString(), box(filter, R.id.chClass2).getText().toString(),
                box(filter, R.id.chClass3).getText().toString(), box(filter, R.id.chClass4).getText().toString(),
                box(filter, R.id.chClass5).getText().toString()));
        assertEquals(View.GONE, filter.findViewById(R.id.chScience).getVisibility());

        // A board only.
        box(filter, R.id.chICSE).performClick();
        closeFilter(filter);
        // Choosing only ICSE closes with result code 1001, SelectBoard "2", and the text "null"
        // rather than a null extra for SelectClass; the next search then keeps just one matching
        // book.
        assertEquals(1001, shadowOf(filter).getResultCode());
        assertEquals("2", shadowOf(filter).getResultIntent().getStringExtra("SelectBoard"));
        assertEquals("null", shadowOf(filter).getResultIntent().getStringExtra("SelectClass"));
        search("science");
        assertEquals(Arrays.asList("Science Explorer 6 275"), rows());

        // Classes only: the kept board choice shows checked and is cleared.
        filter = openFilter();
        // The filter reopens with the previous board still checked; clicking it unchecks it, and
        // the second and fourth class boxes are chosen instead.
        assertTrue(box(filter, R.id.chICSE).isChecked());
        box(filter, R.id.chICSE).performClick();
        box(filter, R.id.chClass2).performClick();
        box(filter, R.id.chClass4).performClick();
        closeFilter(filter);
        // Chosen class boxes are sent as their positions joined with commas, so boxes 2 and 4 give
        // "2,4".
        assertEquals("2,4", shadowOf(filter).getResultIntent().getStringExtra("SelectClass"));
        search("science");
        assertEquals(Arrays.asList("Science Today 7 260", "Science Explorer 6 275"), rows());

        // Both.
        filter = openFilter();
        // Only CBSE is clicked here; classes 2 and 4 from the previous round stay checked, so
        // board and classes together leave one book.
        box(filter, R.id.chCBSE).performClick();
        closeFilter(filter);
        search("science");
        assertEquals(Arrays.asList("Science Today 7 260"), rows());
    }

    @Test
    public void aSearchWithNoMatchShowsNoBookFound() {
        open();
        // A search that finds books comes first, so the no-match state is reached after a list was
        // already shown.
        search("science");
        search("geography");
        assertEquals(View.VISIBLE, list.findViewById(R.id.layNoresultserver).getVisibility());
        assertEquals("No book Found", ((TextView) list.findViewById(R.id.txtNoresultnetwork)).getText().toString());

        search("maths");
        // A search with matches hides the no-result layout again.
        assertEquals(View.GONE, list.findViewById(R.id.layNoresultserver).getVisibility());
        assertEquals(Arrays.asList("Maths Made Easy 6 300", "Maths Made Easy 8 320"), rows());
    }

    @Test
    public void offlineNothingIsSearchedAndTheFilterShowsItsCachedLists() {
        open();
        // Opening the filter once while online lets it load its boards and classes; it is then
        // closed without a result.
        openFilter().finish();
        // Leaves ConnectivityManager reporting no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TextView box = list.findViewById(R.id.edtsearch);
        box.setText("sc");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Offline, the Search action shows no progress and the typing prompt stays, so no search
        // runs.
        assertEquals(View.GONE, list.findViewById(R.id.layProgressresult).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.layTypeSearch).getVisibility());

        // With the server also stopped, the filter can only show the lists kept from the earlier
        // online visit.
        server.stop();
        Search_filter filter = openFilter();
        assertEquals("ICSE", box(filter, R.id.chICSE).getText().toString());
        assertEquals("Class 8", box(filter, R.id.chClass3).getText().toString());
    }
}
