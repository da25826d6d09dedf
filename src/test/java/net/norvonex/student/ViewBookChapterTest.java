/*
 * Checks ViewBookChapter, opened from a content row of the owned book 2. Flat rows use lvClassList
 * and grouped rows use the ExpandableListView lvExp. item polls findViewsWithText until the text
 * shows and returns its list item. tap clicks an ExpandableListView item by position, which
 * expands a chapter or opens a topic.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import net.norvonex.ServerTest;
import net.norvonex.common.Defs;
import net.norvonex.pdf.ReaderActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ViewBookChapterTest extends ServerTest {

    private static final String SERVER = "https://study.publisher.example/";

    /** Opens the owned book Living Science 6 and, from its content row, the chapter screen. */
    private ViewBookChapter chapters(String row) {
        signIn("101");
        ReadBook book = ReadBookTest.open("2", "Living Science 6", "1");
        ReadBookTest.tapRow(book, row);
        Intent next = nextStarted(book);
        assertStarted(ViewBookChapter.class, next);
        return start(ViewBookChapter.class, next);
    }

    private static String header(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txtAppName)).getText().toString();
    }

    /** The item showing the text, waiting for it. */
    private static View item(View list, String text) {
        ArrayList<View> found = new ArrayList<View>();
        waitUntil(() -> {
            // findViewsWithText appends to found on each poll; only the first match is used.
            list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The parent of the matching TextView is the list item whose position the list can
        // resolve.
        return (View) found.get(0).getParent();
    }

    /** Taps a chapter or a topic of the grouped list. */
    private static void tap(ExpandableListView list, String text) {
        View item = item(list, text);
        // The position comes from the view, so it counts expanded children and matches the row
        // actually tapped.
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void aFlatListDownloadsAPdfRowAndOpensItAsABook() throws Exception {
        ViewBookChapter chapters = chapters("Work Sheet");
        assertEquals("Work Sheet", header(chapters));
        // The worksheet screen uses the flat list and keeps the grouped one hidden.
        assertEquals(View.GONE, visibility(chapters, R.id.lvExp));
        View list = chapters.findViewById(R.id.lvClassList);
        item(list, "Nutrients in Food");
        item(list, "From Fibre to Yarn").performClick();
        Intent reader = nextStarted(chapters);
        // The row's PDF path on the server is what the reader intent must open.
        ReadBookTest.assertOpenedInReader("Pdf_Folder/worksheet_pdf/LS6_Ch3_Worksheet.pdf", reader);
        assertEquals("Book View", header(start(ReaderActivity.class, reader)));
    }

    @Test
    public void theGroupedListOpensAVideoAndAnHtmlExercise() throws Exception {
        ViewBookChapter videos = chapters("Video lecturers");
        assertEquals("Video Lesson", header(videos));
        ExpandableListView list = videos.findViewById(R.id.lvExp);
        assertEquals(View.VISIBLE, list.getVisibility());
        // A chapter is visible before expansion, but its topics appear only after the group is
        // tapped.
        item(list, "Fibre to Fabric");
        tap(list, "Components of Food");
        item(list, "Testing Food for Starch");
        tap(list, "A Balanced Diet");
        Intent video = nextStarted(videos);
        assertStarted(Videotutorial.class, video);
        assertEquals(SERVER + "Video_Folder/video_lesson/LS6_Ch2_Balanced_Diet.mp4", video.getStringExtra("_url"));
        assertEquals("A Balanced Diet", video.getStringExtra("SUBTYPENAME"));

        ViewBookChapter exercises = chapters("Interactive Exercises");
        ExpandableListView exerciseList = exercises.findViewById(R.id.lvExp);
        tap(exerciseList, "Components of Food");
        tap(exerciseList, "Match the Nutrients");
        Intent html = nextStarted(exercises);
        assertStarted(HtmlTutorial.class, html);
        String url = html.getStringExtra("_url");
        assertEquals(SERVER + "HtmlUpload/LS6_Ch2_Match_Nutrients.html", url);
        // The exercise page is requested at its server address to show it is served.
        assertEquals(200, ((HttpURLConnection) new URL(Defs.serverAddress(url)).openConnection()).getResponseCode());
    }

    @Test
    public void aScreenRestoredAfterTheAppsProcessEndedShowsItsMessage() {
        ViewBookChapter worksheets = chapters("Work Sheet");
        // Clearing ReadBook.hmDataList drops the static list the screen reads, and restarting with
        // the same intent then shows the error state.
        ReadBook.hmDataList.clear();
        ViewBookChapter restored = start(ViewBookChapter.class, worksheets.getIntent());
        assertEquals(restored.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, visibility(restored, R.id.layNoresultserver));
        assertEquals("No Subject Found!!", ((TextView) restored.findViewById(R.id.txtNoresultnetwork)).getText().toString());
    }

    @Test
    public void aFailedDownloadOrNoNetworkShowsItsAlert() {
        ViewBookChapter worksheets = chapters("Work Sheet");
        ViewBookChapter videos = chapters("Video lecturers");
        // The server stops after both screens have loaded, so only the download itself fails.
        server.stop();
        item(worksheets.findViewById(R.id.lvClassList), "Nutrients in Food").performClick();
        assertEquals("Temporary file not found. Please try after some time !!", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection for both the flat and the grouped
        // list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        item(worksheets.findViewById(R.id.lvClassList), "From Fibre to Yarn").performClick();
        assertEquals(worksheets.getString(R.string.you_dont_have_internet), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ExpandableListView list = videos.findViewById(R.id.lvExp);
        tap(list, "Fibre to Fabric");
        tap(list, "Spinning Cotton Yarn");
        assertEquals(videos.getString(R.string.you_dont_have_internet), dialogMessage());
    }
}
