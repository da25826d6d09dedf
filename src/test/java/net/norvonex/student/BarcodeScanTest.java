/*
 * Starts BarcodeScan with a code in the "BarCode" extra and checks where it leads. A known code is
 * looked up on the server and its video URL is passed to Videotutorial; an unknown code shows the
 * not-found message. The second test then stops the server, passes a raw video address, and
 * finally removes the active network to reach the no-internet layout.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import net.norvonex.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BarcodeScanTest extends ServerTest {

    private static final String VIDEO = "https://study.publisher.example/Video_Folder/video_lesson/LS6_Ch2_Starch_Test.mp4";

    private static BarcodeScan open(String code) {
        return start(BarcodeScan.class, new Intent().putExtra("BarCode", code));
    }

    /** Waits for the message panel and returns its text. */
    private static String message(BarcodeScan screen) {
        // All messages share one panel, and waiting for it to become visible ensures the lookup
        // has ended before the text is read.
        waitUntil(() -> screen.findViewById(R.id.layNoresultserver).getVisibility() == View.VISIBLE);
        return ((TextView) screen.findViewById(R.id.txtNoresultnetwork)).getText().toString();
    }

    @Test
    public void aBarcodeIsLookedUpAndItsVideoPlays() {
        BarcodeScan screen = open("VLS6C2Q1");
        Intent video = nextStarted(screen);
        assertStarted(Videotutorial.class, video);
        assertEquals(VIDEO, video.getStringExtra("_url"));
        // The scan screen finishes itself once the video is started.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownCodeIsNotFoundAndWithoutTheServerOnlyAVideoAddressPlays() {
        BarcodeScan screen = open("VLS6C9Q9");
        assertEquals(screen.getString(R.string.qr_code_not_found), message(screen));
        assertFalse(screen.isFinishing());

        // With the server stopped the lookup fails: the message starts with the network-problem
        // text, ends with the scanned code, and no screen starts.
        server.stop();
        screen = open("VLS6C2Q1");
        String text = message(screen);
        assertTrue(text, text.startsWith(screen.getString(R.string.network_problem)) && text.endsWith("VLS6C2Q1"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A code that is itself a video address plays without the server, after the message panel
        // is shown.
        screen = open(VIDEO.replace("https", "http"));
        message(screen);
        Intent video = nextStarted(screen);
        assertStarted(Videotutorial.class, video);
        assertEquals(VIDEO.replace("https", "http"), video.getStringExtra("_url"));

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the no-internet layout is visible as soon as the screen is set
        // up, without waiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.VISIBLE, open("VLS6C2Q1").findViewById(R.id.layinternetresult).getVisibility());
    }
}
