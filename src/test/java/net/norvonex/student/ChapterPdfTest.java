/*
 * Exercises the four chapter-PDF screens (lesson plans, worksheets, question bank, solutions)
 * against the test server, opening each with the same extras a book page passes. Each test signs
 * in, opens a screen, waits until the chapter rows appear, and then taps a row. To tap, it finds
 * the text view showing the chapter name and clicks that view's parent row through the list. The
 * download test compares the file the reader is started on with the server's copy byte for byte.
 * The offline test records that path first and expects the same path after the active network is
 * cleared. The rest check the text for a book without chapters and the messages when the server is
 * stopped or there is no network.
 */
package net.norvonex.student;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import net.norvonex.ServerTest;
import net.norvonex.pdf.ReaderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ChapterPdfTest extends ServerTest {

    /**
     * Chapter titles the server lists for book "2". SECOND is the row whose download is checked;
     * FIRST is the row tapped when downloads must fail.
     */
    private static final String FIRST = "Components of Food", SECOND = "Fibre to Fabric";

    /** Opens a chapter screen for a book of Class 6 Science as ReadBook does. */
    private static Activity open(Class<? extends Activity> screen, String bookId, String bookName) {
        // book_name_private replaces each space with an underscore, so "Living Science 6" becomes
        // "Living_Science_6", the form that appears in the saved file name checked below.
        return start(screen, new Intent().putExtra("book_id", bookId).putExtra("book_name", bookName)
                .putExtra("book_name_private", bookName.replaceAll(" ", "_")).putExtra("class_name_private", "Class_6")
                .putExtra("class_name", "Class 6").putExtra("subject_name", "Science"));
    }

    /** Opens the screen for Living Science 6 and waits for its two chapters. */
    private static Activity openChapters(Class<? extends Activity> screen) {
        Activity list = open(screen, "2", "Living Science 6");
        // Both rows must be shown before anything is tapped, since tap takes the parent of the
        // shown text view and would fail on a null.
        waitUntil(() -> shown(list, FIRST) != null && shown(list, SECOND) != null);
        return list;
    }

    /**
     * Clicks through the ListView instead of the row itself, so the list's item-click handling
     * runs. The row is the parent of the text view showing the chapter name, and its position
     * comes from the list.
     */
    private static void tap(Activity list, String chapter) {
        ListView rows = list.findViewById(R.id.lvLessionPlan);
        View row = (View) shown(list, chapter).getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
    }

    /** The second chapter's row downloads the served file to Documents/DC and opens it in the reader. */
    private static void opensTheSecondChapter(Class<? extends Activity> screen, String prefix, String served)
            throws Exception {
        Activity list = openChapters(screen);
        tap(list, SECOND);
        Intent reader = nextStarted(list);
        assertStarted(ReaderActivity.class, reader);
        // The expected path joins a per-screen prefix, the underscored book name and the chapter
        // title. For example, prefix "2" for lesson plans gives
        // Documents/DC/2_Living_Science_6_Fibre_to_Fabric.dex.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
                "DC/" + prefix + "_Living_Science_6_Fibre_to_Fabric.dex");
        assertEquals(saved.getAbsolutePath(), reader.getStringExtra("fileName"));
        // Comparing bytes with the server's file proves the saved copy is the served PDF, not
        // merely a file with the right name.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/Pdf_Folder/" + served).toPath()),
                Files.readAllBytes(saved.toPath()));
        assertEquals("2", reader.getStringExtra("pdf_view"));
        assertEquals("Class 6", reader.getStringExtra("_ClassName"));
        assertEquals("Science", reader.getStringExtra("_SubjectName"));
    }

    @Test
    public void eachScreenListsTheChaptersAndARowDownloadsItsPdfAndOpensIt() throws Exception {
        signIn("101");
        // Each screen has its own file-name prefix and its own served file. All four calls share
        // one sign-in and the same book.
        opensTheSecondChapter(LessionPlan.class, "2", "lessonplan_pdf/LS6_Ch3_LessonPlan.pdf");
        opensTheSecondChapter(WorkSheets.class, "3", "worksheet_pdf/LS6_Ch3_Worksheet.pdf");
        opensTheSecondChapter(QuestionBankPdf.class, "4", "worksheet_pdf/LS6_Ch3_QuestionBank.pdf");
        opensTheSecondChapter(SolutionBank.class, "5", "worksheet_pdf/LS6_Ch3_Solutions.pdf");
    }

    @Test
    public void aChapterOpenedOnceOpensItsSavedCopyAgainOffline() {
        signIn("101");
        // All four screens load their chapter lists while online, so that later taps still find
        // the rows after connectivity is cut.
        Activity[] lists = {openChapters(LessionPlan.class), openChapters(WorkSheets.class),
                openChapters(QuestionBankPdf.class), openChapters(SolutionBank.class)};
        String[] saved = new String[lists.length];
        for (int i = 0; i < lists.length; i++) {
            tap(lists[i], SECOND);
            // The first pass downloads each chapter and records where each screen saved it.
            saved[i] = nextStarted(lists[i]).getStringExtra("fileName");
        }
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, so the second tap must reuse the
        // recorded path rather than download again.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int i = 0; i < lists.length; i++) {
            tap(lists[i], SECOND);
            assertEquals(saved[i], nextStarted(lists[i]).getStringExtra("fileName"));
        }
    }

    /** Opens the screen for a book without chapters and checks its text. */
    private static void showsNoFound(Class<? extends Activity> screen, String message) {
        // Book "3" has no chapters on the server, so each screen must show its no-result layout
        // with its own message and hide the main layout.
        Activity list = open(screen, "3", "Maths Made Easy 6");
        waitUntil(() -> list.findViewById(R.id.layNoresultserver).getVisibility() == View.VISIBLE);
        assertEquals(message, text(list, R.id.txtNoresultnetwork));
        assertEquals(View.GONE, list.findViewById(R.id.layMain).getVisibility());
    }

    @Test
    public void aBookWithoutChaptersShowsEachScreensNoFoundText() {
        signIn("101");
        showsNoFound(LessionPlan.class, "No Lesson plan found to display !!");
        showsNoFound(WorkSheets.class, "No WorkSheets found to display !!");
        showsNoFound(QuestionBankPdf.class, "No Question Bank found to display !!");
        showsNoFound(SolutionBank.class, "No Solution found to display !!");
    }

    @Test
    public void aFailedDownloadShowsFileNotFoundAndWithoutServerOrNetworkTheirMessages() {
        signIn("101");
        Activity[] lists = {openChapters(LessionPlan.class), openChapters(WorkSheets.class),
                openChapters(QuestionBankPdf.class), openChapters(SolutionBank.class)};
        // The lists were loaded before the server stopped, so tapping a row reaches the download
        // step, which fails with the temporary-file message.
        server.stop();
        for (Activity list : lists) {
            tap(list, FIRST);
            assertEquals("Temporary file not available. Please try after some time !!", dialogMessage());
            // The dialog is dismissed so that the next screen's tap starts with no dialog showing.
            ShadowDialog.getLatestDialog().dismiss();
        }

        // A screen opened while the server is down but the network is present shows the
        // network_problem string in its no-result layout.
        Activity unreachable = open(LessionPlan.class, "2", "Living Science 6");
        waitUntil(() -> unreachable.findViewById(R.id.layNoresultserver).getVisibility() == View.VISIBLE);
        assertEquals(unreachable.getString(R.string.network_problem), text(unreachable, R.id.txtNoresultnetwork));

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the tap is refused with the no-internet dialog. A screen
        // opened now shows the internet layout at once, with no wait needed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(lists[0], FIRST);
        assertEquals(lists[0].getString(R.string.you_dont_have_internet), dialogMessage());
        Activity offline = open(LessionPlan.class, "2", "Living Science 6");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.layinternetresult).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.layMain).getVisibility());
    }
}
