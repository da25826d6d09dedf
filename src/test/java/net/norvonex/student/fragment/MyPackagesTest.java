/*
 * Tests the My Package tab and the drawer's Transaction page against the stub server. open starts
 * MainActivity on the tab, page finds a page's view by fragment class, and shown finds a view by
 * its text. openTransactions adds the Transaction page through the drawer. User 101 has packages
 * and transactions, while user 102 has none. The offline runs check the no-internet panels, their
 * retry buttons, and the cached lists once network and server are both gone.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import net.norvonex.ServerTest;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;
import net.norvonex.student.ReadBook;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyPackagesTest extends ServerTest {

    private final ConnectivityManager connectivity = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    private MainActivity main;

    /** Opens MainActivity on the My Package tab. */
    private void open() {
        main = start(MainActivity.class, new Intent().putExtra("type", "1"));
    }

    /** The view of the page of the given class (the My Package tab, or the page a drawer row opened). */
    private View page(Class<?> pageClass) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Returns the first matching fragment's view, or null when no such fragment has been
            // added yet, which the waits below allow for.
            if (pageClass.isInstance(fragment)) return fragment.getView();
        }
        return null;
    }

    private View shown(String text) {
        return shown(main, text);
    }

    private void openTransactions() {
        tapDrawerRow(main, R.id.navigation_drawer_items_list_linearLayout_transaction);
    }

    @Test
    public void theUsersPackagesAreListedWithTheirExpiryAndARowOpensItsBook() {
        signIn("101");
        open();
        waitUntil(() -> shown("Living Science 6") != null);
        assertNotNull(shown("Science BOOK FOR Class 6"));
        assertNotNull(shown("Expire on 2017-07-01"));

        ((View) shown("Living Science 6").getParent().getParent()).performClick();
        Intent book = nextStarted(main);
        assertStarted(ReadBook.class, book);
        assertEquals("2", book.getStringExtra("_Bookid"));
        assertEquals("Living Science 6", book.getStringExtra("_BookName"));
        assertEquals("Class 6", book.getStringExtra("_ClassName"));
        assertEquals("Science", book.getStringExtra("_SubjectName"));
        assertEquals("1", book.getStringExtra("_BoardID"));
        // _Type is expected as "1" for a book opened from My Package.
        assertEquals("1", book.getStringExtra("_Type"));
    }

    @Test
    public void aPackageWithoutItsBoardIdOpensNothingAndTheOthersStillOpenTheirBooks() {
        signIn("101");
        // A copy of the first package with a new book id and an empty board id, so the original
        // entry stays as it was.
        Map<String, String> pack = new HashMap<String, String>(server.store.packages.get(0));
        pack.put("book_id", "3");
        pack.put("board_id", "");
        server.store.packages.add(pack);
        open();
        waitUntil(() -> shown("Maths Made Easy 6") != null && shown("Living Science 6") != null);
        ((View) shown("Maths Made Easy 6").getParent().getParent()).performClick();
        // Tapping the row without a board id starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        ((View) shown("Living Science 6").getParent().getParent()).performClick();
        // The package that has its board id still opens, with book id "2".
        assertEquals("2", nextStarted(main).getStringExtra("_Bookid"));
    }

    @Test
    public void theTransactionsAreListedWithTheirDates() {
        signIn("101");
        open();
        openTransactions();
        // Waits on the invoice line because the list fills after its load.
        waitUntil(() -> shown("Invoice No : INV-1001") != null);
        assertNotNull(shown("Free"));
        assertNotNull(shown("Invoice Date : 01 July 2016"));
        assertNotNull(shown("Payment Mode : Voucher Code"));
        assertNotNull(shown("Your order is Completed"));
    }

    @Test
    public void aUserWithoutPackagesSeesTheNoRecordText() {
        signIn("102");
        open();
        // User 102 has no packages, so the tab shows its no-record text.
        waitUntil(() -> page(MyPackages.class).findViewById(R.id.txtNorecord).getVisibility() == View.VISIBLE);
        openTransactions();
        // The Transaction page may not be added at once, so its existence is checked before its
        // view.
        waitUntil(() -> page(Transaction.class) != null
                && page(Transaction.class).findViewById(R.id.txtNorecord).getVisibility() == View.VISIBLE);
    }

    @Test
    public void offlineTheCachedListsAreShownAndWithoutACacheTheNoInternetPanelRetries() {
        signIn("101");
        // Kept so the network can be put back after the offline part.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        View packages = page(MyPackages.class);
        assertEquals(View.VISIBLE, packages.findViewById(R.id.layinternetresult).getVisibility());
        openTransactions();
        waitUntil(() -> page(Transaction.class) != null);
        // Without a cache, both pages show the no-internet panel.
        assertEquals(View.VISIBLE, page(Transaction.class).findViewById(R.id.layinternetresult).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(packages, R.id.btntryAgain);
        // Each page has its own retry button, and both must be tapped.
        click(page(Transaction.class), R.id.btntryAgain);
        waitUntil(() -> shown("Invoice No : INV-1001") != null && page(MyPackages.class).findViewById(R.id.layinternetresult).getVisibility() == View.GONE);

        // With server and network gone, reopening relies on the lists cached by the retries above.
        server.stop();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        waitUntil(() -> shown("Living Science 6") != null);
        openTransactions();
        waitUntil(() -> shown("Invoice No : INV-1001") != null);
    }
}
