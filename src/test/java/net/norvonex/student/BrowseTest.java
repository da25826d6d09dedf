/*
 * Walks the catalogue screens SchoolBoardClasses, ClassSubjects and SubjectBook against
 * ServerTest's server, starting each one with the extras the previous screen passes on. waitFor
 * polls until all the given texts are on screen, and rows are reached from the parents of their
 * text views. icon() reads which drawable a book row's buy icon was built from: ic_books for an
 * unowned book and ic_books_subscribed for an owned one. Further tests cover the voucher result
 * that refreshes a book list, empty lists, cached lists while offline, and the server panel when
 * the server is down.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import net.norvonex.ServerTest;
import net.norvonex.student.fragment.SubscribeVoucher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class BrowseTest extends ServerTest {

    /**
     * The application's ConnectivityManager; the offline test removes its active network and then
     * restores it.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    private static Intent board(String id, String name) {
        return new Intent().putExtra("_BoardId", id).putExtra("_BoardName", name);
    }

    private static Intent classOf(String classId, String className, String boardId) {
        // The board name is always "CBSE" here, whichever board id is given.
        return new Intent().putExtra("_Classid", classId).putExtra("_ClassName", className)
                .putExtra("_BoardId", boardId).putExtra("_BoardName1", "CBSE");
    }

    /**
     * Package-private so that AddtoCartTest can reuse it; the class name is always "Class 6".
     */
    static Intent subject(String subId, String subName, String classId, String boardId) {
        return new Intent().putExtra("_Subid", subId).putExtra("_SubName", subName)
                .putExtra("_className", "Class 6").putExtra("_classId", classId).putExtra("_BoardID", boardId);
    }

    static void waitFor(Activity activity, String... texts) {
        // Returns only when every text is shown at the same poll, and fails after waitUntil's 15
        // seconds.
        waitUntil(() -> {
            for (String text : texts) {
                if (shown(activity, text) == null) return false;
            }
            return true;
        });
    }

    /** The drawable resource of a book row's icon. */
    private static int icon(Activity books, String name) {
        // The icon shares a parent with the row's name text.
        ImageView icon = ((View) shown(books, name).getParent()).findViewById(R.id.btn_buy);
        // getCreatedFromResId gives the resource the drawable came from, so ownership is compared
        // without looking at pixels.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** Taps a book row and returns the ReadBook start, checking it asks for result 1000. */
    private static Intent open(Activity books, String name) {
        ((View) shown(books, name).getParent().getParent()).performClick();
        // The tappable row is two levels above the name text, and ReadBook must be started for
        // result 1000, the code the voucher test answers with.
        ShadowActivity.IntentForResult started = shadowOf(books).getNextStartedActivityForResult();
        assertStarted(ReadBook.class, started.intent);
        assertEquals(1000, started.requestCode);
        return started.intent;
    }

    @Test
    public void aBoardListsItsClassesAndAClassOpensItsSubjects() {
        signIn("101");
        SchoolBoardClasses classes = start(SchoolBoardClasses.class, board("1", "CBSE"));
        waitFor(classes, "Class 6", "Class 7", "Class 8");
        assertEquals("CBSE", ((TextView) classes.findViewById(R.id.txtAppName)).getText().toString());
        ((View) shown(classes, "Class 7").getParent()).performClick();
        // Class 7 has id 2, and its row also passes on the board id and name the screen was opened
        // with.
        Intent next = nextStarted(classes);
        assertStarted(ClassSubjects.class, next);
        assertEquals("2", next.getStringExtra("_Classid"));
        assertEquals("Class 7", next.getStringExtra("_ClassName"));
        assertEquals("1", next.getStringExtra("_BoardId"));
        assertEquals("CBSE", next.getStringExtra("_BoardName1"));
    }

    @Test
    public void aClassListsItsSubjectsAndASubjectOpensItsBooks() {
        signIn("101");
        ClassSubjects subjects = start(ClassSubjects.class, classOf("1", "Class 6", "1"));
        waitFor(subjects, "Science", "Mathematics");
        ((View) shown(subjects, "Mathematics").getParent()).performClick();
        // Mathematics has subject id 2, and the class and board it was opened with are passed on
        // as well.
        Intent next = nextStarted(subjects);
        assertStarted(SubjectBook.class, next);
        assertEquals("2", next.getStringExtra("_Subid"));
        assertEquals("Mathematics", next.getStringExtra("_SubName"));
        assertEquals("Class 6", next.getStringExtra("_className"));
        assertEquals("1", next.getStringExtra("_classId"));
        assertEquals("1", next.getStringExtra("_BoardID"));
    }

    @Test
    public void aSubjectListsItsBooksMarksTheOwnedOnesAndOpensThemWithTheirType() {
        signIn("101");
        SubjectBook books = start(SubjectBook.class, subject("1", "Science", "1", "1"));
        waitFor(books, "Science Today 6", "Living Science 6");
        // For user 101 only Living Science 6 is owned, and _Type follows ownership: "2" for the
        // unowned book, "1" for the owned one.
        assertEquals(R.drawable.ic_books, icon(books, "Science Today 6"));
        assertEquals(R.drawable.ic_books_subscribed, icon(books, "Living Science 6"));

        Intent read = open(books, "Science Today 6");
        assertEquals("1", read.getStringExtra("_Bookid"));
        assertEquals("Science Today 6", read.getStringExtra("_BookName"));
        assertEquals("Class 6", read.getStringExtra("_ClassName"));
        assertEquals("Science", read.getStringExtra("_SubjectName"));
        assertEquals("1", read.getStringExtra("_BoardID"));
        assertEquals("2", read.getStringExtra("_Type"));
        assertEquals("1", open(books, "Living Science 6").getStringExtra("_Type"));
    }

    @Test
    public void aVoucherActivatedFromReadBookIsAnnouncedAndTheListRefreshed() {
        signIn("101");
        SubjectBook books = start(SubjectBook.class, subject("1", "Science", "1", "1"));
        waitFor(books, "Science Today 6");
        Intent read = open(books, "Science Today 6");

        // SubscribeVoucher runs on its own; its result intent is then handed to SubjectBook as the
        // answer to the ReadBook request with code 1000.
        SubscribeVoucher voucher = start(SubscribeVoucher.class, null);
        type(voucher.getWindow().getDecorView(), R.id.edtVoucherCode, "SCI6-4F7K-2Q9M");
        click(voucher.getWindow().getDecorView(), R.id.button_accept);
        waitUntil(voucher::isFinishing);
        shadowOf(books).receiveResult(read, 1000, shadowOf(voucher).getResultIntent());
        // The dialog names the activated book, and the list reloads until Science Today 6 also has
        // the owned icon.
        assertEquals(books.getString(R.string.package_activated_successfully_for_the_book) + " Science Today 6",
                dialogMessage());
        waitUntil(() -> shown(books, "Science Today 6") != null
                && icon(books, "Science Today 6") == R.drawable.ic_books_subscribed);
        assertEquals(R.drawable.ic_books_subscribed, icon(books, "Living Science 6"));
    }

    @Test
    public void anEmptySubjectOrBookListShowsItsMessage() {
        signIn("101");
        // Class 5 of board 2 has no subjects and subject 7 has no books; the subject screen shows
        // its message panel, while the book screen keeps its main layout and shows txtNoBooks.
        ClassSubjects subjects = start(ClassSubjects.class, classOf("5", "Class 7", "2"));
        waitUntil(() -> visibility(subjects, R.id.layNoresultserver) == View.VISIBLE);
        assertEquals("No Subject Found!!",
                ((TextView) subjects.findViewById(R.id.txtNoresultnetwork)).getText().toString());

        SubjectBook books = start(SubjectBook.class, subject("7", "Mathematics", "4", "2"));
        waitUntil(() -> visibility(books, R.id.txtNoBooks) == View.VISIBLE);
        assertEquals(View.VISIBLE, visibility(books, R.id.layMain));
    }

    @Test
    public void offlineTheCachedListsAreShownAndWithoutACacheTheNoInternetPanel() {
        signIn("101");
        // Each list is loaded once while online so that it is cached before the network is
        // removed.
        waitFor(start(SchoolBoardClasses.class, board("1", "CBSE")), "Class 8");
        waitFor(start(ClassSubjects.class, classOf("1", "Class 6", "1")), "Mathematics");
        waitFor(start(SubjectBook.class, subject("1", "Science", "1", "1")), "Living Science 6");
        // The active network is kept and restored in finally, so it comes back even when an
        // assertion fails.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            SchoolBoardClasses classes = start(SchoolBoardClasses.class, board("1", "CBSE"));
            waitFor(classes, "Class 6", "Class 7", "Class 8");
            waitFor(start(ClassSubjects.class, classOf("1", "Class 6", "1")), "Science", "Mathematics");
            SubjectBook books = start(SubjectBook.class, subject("1", "Science", "1", "1"));
            waitFor(books, "Science Today 6", "Living Science 6");
            assertEquals(R.drawable.ic_books_subscribed, icon(books, "Living Science 6"));

            // Board 2, class 2 and subject 2 were never loaded, so with no cache each screen shows
            // the no-internet layout and hides its list.
            Activity[] uncached = {
                    start(SchoolBoardClasses.class, board("2", "ICSE")),
                    start(ClassSubjects.class, classOf("2", "Class 7", "1")),
                    start(SubjectBook.class, subject("2", "Mathematics", "1", "1")),
            };
            for (Activity screen : uncached) {
                assertEquals(View.VISIBLE, visibility(screen, R.id.layinternetresult));
                assertEquals(View.GONE, visibility(screen, R.id.layMain));
            }
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void withTheServerDownEachListShowsTheServerPanel() {
        signIn("101");
        // With the server stopped, each screen ends on the server panel with its list hidden; the
        // subject screen shows the network-problem text and no book row appears.
        server.stop();
        Activity[] screens = {
                start(SchoolBoardClasses.class, board("1", "CBSE")),
                start(ClassSubjects.class, classOf("1", "Class 6", "1")),
                start(SubjectBook.class, subject("1", "Science", "1", "1")),
        };
        for (Activity screen : screens) {
            waitUntil(() -> visibility(screen, R.id.layNoresultserver) == View.VISIBLE);
            assertEquals(View.GONE, visibility(screen, R.id.layMain));
        }
        assertEquals(screens[1].getString(R.string.network_problem),
                ((TextView) screens[1].findViewById(R.id.txtNoresultnetwork)).getText().toString());
        assertNull(shown(screens[2], "Science Today 6"));
    }
}
