/*
 * Checks the board list on MainActivity's home tab for user 102. Boards load from the stub server,
 * a tapped board starts SchoolBoardClasses, and the no-internet and server-failure panels retry.
 * Offline is simulated by setting the active network info to null, and the saved NetworkInfo puts
 * it back. Once the boards have loaded, they are expected to come back from a cache when both
 * network and server are gone.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.io.File;

import net.norvonex.ServerTest;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;
import net.norvonex.student.SchoolBoardClasses;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import studyws.StudyWsServer;

public class HomeTest extends ServerTest {

    private final ConnectivityManager connectivity = (ConnectivityManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);

    private MainActivity main;

    private void open() {
        main = start(MainActivity.class, new Intent().putExtra("type", "0"));
    }

    private View shown(String text) {
        return shown(main, text);
    }

    private void waitForBoards() {
        // Both CBSE and ICSE must be on screen before the list counts as loaded.
        waitUntil(() -> shown("CBSE") != null && shown("ICSE") != null);
    }

    @Test
    public void theBoardsAreListedAndABoardOpensItsClasses() {
        signIn("102");
        open();
        waitForBoards();
        ((View) shown("ICSE").getParent()).performClick();
        Intent classes = nextStarted(main);
        assertStarted(SchoolBoardClasses.class, classes);
        // ICSE is expected with board id "2".
        assertEquals("2", classes.getStringExtra("_BoardId"));
        assertEquals("ICSE", classes.getStringExtra("_BoardName"));
    }

    @Test
    public void offlineTheCachedBoardsAreShownAndWithoutACacheTheNoInternetPanelRetries() {
        signIn("102");
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        assertEquals(View.VISIBLE, main.findViewById(R.id.layinternetresult).getVisibility());
        // Offline with no cache, only the no-internet panel shows and no board is listed.
        assertEquals(null, shown("CBSE"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(main.getWindow().getDecorView(), R.id.btntryAgain);
        waitForBoards();
        assertEquals(View.GONE, main.findViewById(R.id.layinternetresult).getVisibility());

        // Network and server are both gone, so the boards shown after reopening must come from the
        // earlier load.
        server.stop();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open();
        waitForBoards();
    }

    @Test
    public void whenTheServerFailsItsPanelRetries() throws Exception {
        signIn("102");
        // The network is still there but the server is not, which must bring up the server-failure
        // panel instead of the no-internet one.
        server.stop();
        open();
        waitUntil(() -> main.findViewById(R.id.layNoresultserver).getVisibility() == View.VISIBLE);

        // A new server is started and the address its start returns goes into the student.server
        // property, so the retry can reach it.
        server = new StudyWsServer(new File("stubs/server"));
        System.setProperty("student.server", server.start(0));
        click(main.getWindow().getDecorView(), R.id.btntryAgainNoResult);
        waitForBoards();
        assertEquals(View.GONE, main.findViewById(R.id.layNoresultserver).getVisibility());
    }
}
