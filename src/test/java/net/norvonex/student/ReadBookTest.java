/*
 * Tests the book page. It covers which content rows and buttons a user and book get, where each
 * one leads, and how owning the book changes that. It also covers the e-book download and its
 * offline reuse, activation through the voucher screen, and the messages for an empty list, no
 * network and a stopped server. open starts the page with the extras its callers pass and grants
 * storage the first time the page asks for it. names waits until the progress layout hides, then
 * lays the list out at a fixed size so its rows exist to be read. Rows are tapped by their text,
 * and answer reads a dialog before pressing its accept button.
 */
package net.norvonex.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.norvonex.ServerTest;
import net.norvonex.pdf.ReaderActivity;
import net.norvonex.student.fragment.SubscribeVoucher;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ReadBookTest extends ServerTest {

    /**
     * The only permission the page is expected to request here.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Shared by the tests to clear the active network and, in one test, restore it.
     */
    private final ConnectivityManager connectivity = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    /** Opens a Class 6 Science book as its callers do; the user allows the storage it asks for. */
    static ReadBook open(String bookId, String bookName, String type) {
        Application app = RuntimeEnvironment.getApplication();
        // Checked before starting, because a request is expected only while the permission is
        // missing. After the first grant, later opens in the same test expect none.
        boolean asks = app.checkSelfPermission(STORAGE) != PackageManager.PERMISSION_GRANTED;
        ReadBook book = start(ReadBook.class, new Intent().putExtra("_Bookid", bookId).putExtra("_BookName", bookName)
                .putExtra("_ClassName", "Class 6").putExtra("_SubjectName", "Science").putExtra("_BoardID", "1")
                .putExtra("_Type", type));
        if (asks) {
            // The request shows up as a started activity with the permission-request action.
            // Granting afterwards lets the later downloads be written.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(book).getNextStartedActivity().getAction());
            shadowOf(app).grantPermissions(STORAGE);
        }
        return book;
    }

    /** The content rows shown, once the list is loaded. */
    private static List<String> names(ReadBook book) {
        // The progress layout hides once loading ends, whether rows or a message follow.
        waitUntil(() -> visibility(book, R.id.layProgressresult) == View.GONE);
        RecyclerView list = book.findViewById(R.id.lvClassList);
        // A RecyclerView creates child views only when laid out. An exact 480 by 2000 size leaves
        // room for every row these tests use, so getChildCount covers the whole list.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.btnAllitem)).getText().toString());
        }
        return names;
    }

    /** Taps the content row showing the name. */
    static void tapRow(ReadBook book, String name) {
        // The wait polls until the row's text has been found, and the first match is used.
        ArrayList<View> found = new ArrayList<View>();
        View list = book.findViewById(R.id.lvClassList);
        waitUntil(() -> {
            list.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        ((View) found.get(0).getParent()).performClick();
    }

    /** Checks that the reader was opened as a book on the downloaded copy of the server's file. */
    static void assertOpenedInReader(String serverFile, Intent reader) throws Exception {
        assertStarted(ReaderActivity.class, reader);
        assertEquals("2", reader.getStringExtra("pdf_view"));
        // The server file is named relative to stubs/server/files, and its bytes must equal those
        // of the file named in the reader intent.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/" + serverFile).toPath()),
                Files.readAllBytes(new File(reader.getStringExtra("fileName")).toPath()));
    }

    /** Reads the shown dialog's message and presses its button. */
    private static String answer() {
        String message = dialogMessage();
        // Pressing accept is what starts the voucher screen in assertSubscribeOffered.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.button_accept);
        return message;
    }

    /** Checks that the subscribe dialog shows and that accepting it opens the voucher screen. */
    private static void assertSubscribeOffered(ReadBook book) {
        assertEquals(book.getString(R.string.subsribe_by_voucher_title), answer());
        ShadowActivity.IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
        assertStarted(SubscribeVoucher.class, started.intent);
        // 1005 is the request code for the voucher screen, the same as in the drawer's voucher
        // row.
        assertEquals(1005, started.requestCode);
    }

    @Test
    public void anOwnedBookListsItsContentAndEachRowAndButtonOpensIt() throws Exception {
        signIn("101");
        // With type "1", user 101 owns book "2": all five rows are listed, the test generator
        // shows and the subscribe bar is hidden.
        ReadBook book = open("2", "Living Science 6", "1");
        assertEquals(Arrays.asList("E-Book", "Teacher's Book", "Work Sheet", "Video lecturers", "Interactive Exercises"),
                names(book));
        assertEquals(View.VISIBLE, visibility(book, R.id.btnTestGenerator));
        assertEquals(View.GONE, visibility(book, R.id.relSubscribe));

        tapRow(book, "E-Book");
        assertOpenedInReader("Pdf_Folder/Ebook_Pdf/LS6_Ebook.pdf", nextStarted(book));
        // Each non-PDF row starts the chapter screen with its own related id. For example, "Work
        // Sheet" passes "3" and "Interactive Exercises" passes "32".
        String[][] chapterRows = {{"Teacher's Book", "2"}, {"Work Sheet", "3"}, {"Video lecturers", "7"},
                {"Interactive Exercises", "32"}};
        for (String[] row : chapterRows) {
            tapRow(book, row[0]);
            Intent chapters = nextStarted(book);
            assertStarted(ViewBookChapter.class, chapters);
            assertEquals(row[1], chapters.getStringExtra("_RelatedID"));
        }

        // buttons and screens are parallel arrays matched by index, and every started screen must
        // receive book id "2".
        int[] buttons = {R.id.btnLessonPlan, R.id.btnWorksheets, R.id.btnQusetionbank, R.id.btnSolutions,
                R.id.btnTestGenerator};
        Class<?>[] screens = {LessionPlan.class, WorkSheets.class, QuestionBankPdf.class, SolutionBank.class,
                TestGeneratorFetchChapter.class};
        for (int i = 0; i < buttons.length; i++) {
            click(book.getWindow().getDecorView(), buttons[i]);
            Intent next = nextStarted(book);
            assertStarted(screens[i], next);
            assertEquals("2", next.getStringExtra("book_id"));
        }
    }

    @Test
    public void theEBookIsDownloadedAndOpenedOrReportedMissing() throws Exception {
        signIn("101");
        ReadBook book = open("2", "Living Science 6", "1");
        names(book);
        click(book.getWindow().getDecorView(), R.id.btnEBook);
        assertOpenedInReader("Pdf_Folder/Ebook_Pdf/LS6_Ebook.pdf", nextStarted(book));

        // Book "3" has no e-book, so its button shows a dialog instead of starting the reader.
        ReadBook withoutEBook = open("3", "Maths Made Easy 6", "1");
        names(withoutEBook);
        click(withoutEBook.getWindow().getDecorView(), R.id.btnEBook);
        assertEquals("No Course Book found to display !!", dialogMessage());
    }

    @Test
    public void theEBookRowOpensItsSavedCopyAgainOfflineAndNotForTheWorksheetButton() throws Exception {
        signIn("101");
        ReadBook book = open("2", "Living Science 6", "1");
        tapRow(book, "E-Book");
        // The path of the first, online download is kept for comparison after going offline.
        String saved = nextStarted(book).getStringExtra("fileName");
        click(book.getWindow().getDecorView(), R.id.btnWorksheets);
        assertStarted(WorkSheets.class, nextStarted(book));
        // With the server stopped and no network, the e-book row must fall back on the saved file,
        // with the same path and the same bytes.
        server.stop();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tapRow(book, "E-Book");
        Intent reader = nextStarted(book);
        assertEquals(saved, reader.getStringExtra("fileName"));
        assertOpenedInReader("Pdf_Folder/Ebook_Pdf/LS6_Ebook.pdf", reader);
    }

    @Test
    public void activatingTheBookFromItsPageHandsTheActivationBackAs1000() {
        signIn("101");
        // With type "2", book "1" is not owned, so the subscribe bar shows.
        ReadBook book = open("1", "Science Today 6", "2");
        names(book);
        assertEquals(View.VISIBLE, visibility(book, R.id.relSubscribe));
        click(book.getWindow().getDecorView(), R.id.btnActivate);
        ShadowActivity.IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
        assertStarted(SubscribeVoucher.class, started.intent);

        // The voucher screen starts from the very intent the book page sent, so its result can be
        // fed back through receiveResult.
        SubscribeVoucher voucher = start(SubscribeVoucher.class, started.intent);
        type(voucher.getWindow().getDecorView(), R.id.edtVoucherCode, "SCI6-4F7K-2Q9M");
        click(voucher.getWindow().getDecorView(), R.id.button_accept);
        waitUntil(voucher::isFinishing);
        // Once the voucher's result reaches the book page, the page finishes with result code 1000
        // and book id "1".
        shadowOf(book).receiveResult(started.intent, shadowOf(voucher).getResultCode(),
                shadowOf(voucher).getResultIntent());
        assertTrue(book.isFinishing());
        assertEquals(1000, shadowOf(book).getResultCode());
        assertEquals("1", shadowOf(book).getResultIntent().getStringExtra("book_id"));
    }

    @Test
    public void aBookNotOwnedAsksToSubscribeForTheEBookLessonPlanAndTestGenerator() {
        signIn("101");
        ReadBook book = open("1", "Science Today 6", "2");
        // An unowned book lists only the E-Book and Work Sheet rows.
        assertEquals(Arrays.asList("E-Book", "Work Sheet"), names(book));
        // Each of these three buttons, and later the E-Book row, offers the subscription; the
        // worksheet button still opens its screen.
        for (int button : new int[]{R.id.btnEBook, R.id.btnLessonPlan, R.id.btnTestGenerator}) {
            click(book.getWindow().getDecorView(), button);
            assertSubscribeOffered(book);
        }
        tapRow(book, "E-Book");
        assertSubscribeOffered(book);
        click(book.getWindow().getDecorView(), R.id.btnWorksheets);
        assertStarted(WorkSheets.class, nextStarted(book));
    }

    @Test
    public void theTestGeneratorAndTheTeachersContentShowOnlyWhereTheyApply() {
        signIn("102");
        // For user 102 the list leaves out the E-Book and Teacher's Book rows and hides the test
        // generator. This book shows no subscribe bar.
        ReadBook student = open("2", "Living Science 6", "2");
        assertEquals(Arrays.asList("Work Sheet", "Video lecturers", "Interactive Exercises"), names(student));
        assertEquals(View.GONE, visibility(student, R.id.btnTestGenerator));
        assertEquals(View.GONE, visibility(student, R.id.relSubscribe));

        signIn("101");
        // For user 101, book "3" with type "2" lists only videos, hides the test generator and
        // shows the subscribe bar.
        ReadBook withoutTestPapers = open("3", "Maths Made Easy 6", "2");
        assertEquals(Arrays.asList("Video lecturers"), names(withoutTestPapers));
        assertEquals(View.GONE, visibility(withoutTestPapers, R.id.btnTestGenerator));
        assertEquals(View.VISIBLE, visibility(withoutTestPapers, R.id.relSubscribe));
    }

    @Test
    public void anEmptyListTheServerDownAndNoNetworkShowTheirMessages() {
        signIn("101");
        // Book "4" returns an empty list, which shows the no-content text.
        ReadBook empty = open("4", "English Reader 7", "2");
        waitUntil(() -> visibility(empty, R.id.layNoresultserver) == View.VISIBLE);
        assertEquals("No Content Found!!", ((TextView) empty.findViewById(R.id.txtNoresultnetwork)).getText().toString());

        // Book "2" is loaded online first; the next open of it, made without a network, must still
        // list its five rows.
        names(open("2", "Living Science 6", "1"));
        // The current network is saved so that finally can restore it, leaving the stopped-server
        // case below with a network.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            ReadBook cached = open("2", "Living Science 6", "1");
            assertEquals(5, names(cached).size());
            click(cached.getWindow().getDecorView(), R.id.btnWorksheets);
            // Offline, both the worksheets button and the Work Sheet row answer with the
            // no-internet dialog instead of starting a screen.
            assertEquals(cached.getString(R.string.you_dont_have_internet), answer());
            tapRow(cached, "Work Sheet");
            assertEquals(cached.getString(R.string.you_dont_have_internet), answer());

            // Book "1" was not loaded earlier in this test, so offline it shows the no-internet
            // text instead of rows.
            ReadBook uncached = open("1", "Science Today 6", "2");
            assertEquals(View.VISIBLE, visibility(uncached, R.id.layNoresultserver));
            assertEquals(uncached.getString(R.string.no_internet_connection),
                    ((TextView) uncached.findViewById(R.id.txtNoresultnetwork)).getText().toString());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }

        // With the network restored but the server stopped, loading fails with the network_problem
        // text.
        server.stop();
        ReadBook down = open("2", "Living Science 6", "1");
        waitUntil(() -> visibility(down, R.id.layNoresultserver) == View.VISIBLE);
        assertEquals(down.getString(R.string.network_problem),
                ((TextView) down.findViewById(R.id.txtNoresultnetwork)).getText().toString());
    }
}
