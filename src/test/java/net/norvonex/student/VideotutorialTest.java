/*
 * Checks the screens that play or show a book's lesson media. play taps a ReadBook button, checks
 * the started intent's _url, and starts Videotutorial from that intent. assertPlaysServed checks
 * that the VideoView was handed Defs.serverAddress of the URL, is in the START state, and that the
 * address answers HTTP 200. The HTML exercise test checks the WebView's loaded address and its
 * hand-over from the progress panel.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import net.norvonex.ServerTest;
import net.norvonex.common.Defs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class VideotutorialTest extends ServerTest {

    private static final String VIDEOS = "https://study.publisher.example/Video_Folder/";

    /** The player's VideoView. */
    private static VideoView videoView(Videotutorial player) {
        ViewGroup layout = player.findViewById(R.id.videoview);
        // The VideoView is taken as child 0 of the videoview group, so the cast fails if any other
        // view comes first.
        return (VideoView) layout.getChildAt(0);
    }

    /** Taps the book page's button and returns the video screen it opens, started. */
    private static Videotutorial play(ReadBook book, int button, String url) {
        click(book.getWindow().getDecorView(), button);
        Intent next = nextStarted(book);
        assertStarted(Videotutorial.class, next);
        assertEquals(url, next.getStringExtra("_url"));
        return start(Videotutorial.class, next);
    }

    /** Checks that the player plays the video from the local server, which serves it. */
    private static void assertPlaysServed(Videotutorial player, String url) throws Exception {
        ShadowVideoView video = shadowOf(videoView(player));
        assertEquals(Defs.serverAddress(url), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // A real request to the address shows the test server serves the video the player was
        // given.
        assertEquals(200, ((HttpURLConnection) new URL(video.getVideoURIString()).openConnection()).getResponseCode());
    }

    @Test
    public void theVideoAndAnimatedButtonsPlayTheBooksLesson() throws Exception {
        signIn("101");
        String video = VIDEOS + "video_lesson/LS6_Ch2_Starch_Test.mp4";
        // Book 2 is used for the lesson video and book 5 for the animated one.
        assertPlaysServed(play(ReadBookTest.open("2", "Living Science 6", "1"), R.id.btnVideoTut, video), video);
        String animated = VIDEOS + "animated_lesson/ST7_Ch1_Photosynthesis.mp4";
        assertPlaysServed(play(ReadBookTest.open("5", "Science Today 7", "2"), R.id.btnAnimatedTut, animated), animated);
    }

    @Test
    public void aBookWithoutSuchAVideoSaysSo() {
        signIn("101");
        // Book 1 has no lesson video and book 2 no animated one; the first dialog is dismissed so
        // the second check reads the new one.
        click(ReadBookTest.open("1", "Science Today 6", "2").getWindow().getDecorView(), R.id.btnVideoTut);
        assertEquals("No Video tutorial found to display !!", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        click(ReadBookTest.open("2", "Living Science 6", "1").getWindow().getDecorView(), R.id.btnAnimatedTut);
        assertEquals("No Animated Video found to display !!", dialogMessage());
    }

    @Test
    public void anHtmlExerciseLoadsThePageFromTheServerBehindItsProgressPanel() throws Exception {
        String url = "https://study.publisher.example/HtmlUpload/LS6_Ch2_Match_Nutrients.html";
        HtmlTutorial exercise = start(HtmlTutorial.class, new Intent().putExtra("_url", url)
                .putExtra("SUBTYPENAME", "Match the Nutrients").putExtra("_ClassName", "Class 6"));
        WebView page = exercise.findViewById(R.id.webview);
        assertEquals(Defs.serverAddress(url), shadowOf(page).getLastLoadedUrl());
        assertEquals(200, ((HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection()).getResponseCode());
        // Right after start the page is hidden and the progress panel is shown.
        assertEquals(View.GONE, page.getVisibility());
        assertEquals(View.VISIBLE, visibility(exercise, R.id.layProgressresult));
        // Advancing the main looper by 2000 ms is enough for the page to appear and the panel to
        // hide.
        shadowOf(exercise.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(View.GONE, visibility(exercise, R.id.layProgressresult));
    }
}
