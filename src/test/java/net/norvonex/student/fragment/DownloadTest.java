/*
 * Tests the video download from the Videotutorial player and the drawer's Download page. download
 * starts the player, taps its Download button and waits for the task's final notification.
 * downloads opens the page and lays out its list so the rows exist as views. Files live in the
 * app-private "Video Downloads" folder that folder returns, and tests either let the player fill
 * it from the stub server or copy SERVED into it. External storage is mounted before each test.
 * The failure test unmounts it, asks for a missing file and stops the server, checking each time
 * that nothing is saved.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.norvonex.ServerTest;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;
import net.norvonex.student.VideoViewOffline;
import net.norvonex.student.Videotutorial;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class DownloadTest extends ServerTest {

    /**
     * Local copy of the file the stub server serves at STARCH_TEST, used to compare bytes and to
     * seed the folder.
     */
    private static final String SERVED = "stubs/server/files/Video_Folder/video_lesson/LS6_Ch2_Starch_Test.mp4";

    private static final String STARCH_TEST = "https://study.publisher.example/Video_Folder/video_lesson/LS6_Ch2_Starch_Test.mp4";

    private MainActivity main;

    /**
     * Used by notifications and by folder, so both work within the same application.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void mountStorage() {
        // Runs before each test so storage is there by default, and the failure test changes the
        // state itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * getDir creates the folder if needed, so a test can copy into it or list it before any
     * download.
     */
    private File folder() {
        return app.getDir("Video Downloads", Context.MODE_PRIVATE);
    }

    /**
     * Plays the chapter video as ViewBookChapter opens it, taps the player's download button and
     * waits for the task's last notification (the one without a progress bar).
     */
    private void download(String url) {
        Videotutorial player = start(Videotutorial.class, new Intent()
                .putExtra("_url", url)
                .putExtra("SUBTYPENAME", "Testing Food for Starch").putExtra("_ClassName", "Class 6"));
        shown(player, "Download").performClick();
        // The wait ends only on a notification whose EXTRA_PROGRESS_MAX is 0, meaning the last
        // one, posted without a progress bar, whether the download succeeded or failed.
        waitUntil(() -> {
            Notification notification = shadowOf(notifications).getNotification(Videotutorial.id);
            return notification != null && notification.extras.getInt(Notification.EXTRA_PROGRESS_MAX) == 0;
        });
    }

    /** Opens the drawer's download page and returns its view once its list is laid out. */
    private View downloads() {
        signIn("101");
        main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        tapDrawerRow(main, R.id.navigation_drawer_items_list_linearLayout_download);
        View view = page(main, Download.class);
        RecyclerView list = view.findViewById(R.id.recycler_mainDashBoard);
        // Gives the RecyclerView a size of 480 by 800 so it lays out its rows as child views that
        // getChildAt can reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return view;
    }

    /** A text of the download's notification. */
    private String notification(String key) {
        // Reads the latest notification posted under Videotutorial.id, so it sees whatever the
        // last download left there.
        return shadowOf(notifications).getNotification(Videotutorial.id).extras.getCharSequence(key).toString();
    }

    @Test
    public void thePlayersDownloadSavesTheVideoUnderItsNameWithANotification() throws Exception {
        download(STARCH_TEST);
        assertEquals("Testing Food for Starch", notification(Notification.EXTRA_TITLE));
        assertEquals("Download complete", notification(Notification.EXTRA_TEXT));
        // The file is saved under the SUBTYPENAME extra with no extension and must match the
        // served bytes exactly.
        assertArrayEquals(Files.readAllBytes(new File(SERVED).toPath()),
                Files.readAllBytes(new File(folder(), "Testing Food for Starch").toPath()));
    }

    @Test
    public void downloadedVideosAreListedPlayedOfflineAndRemoved() throws Exception {
        File video = new File(folder(), "A Balanced Diet");
        // Seeding the folder stands for a finished download without going through the player.
        Files.copy(new File(SERVED).toPath(), video.toPath());
        View page = downloads();
        assertEquals(View.GONE, page.findViewById(R.id.txtNoVideo).getVisibility());
        RecyclerView list = page.findViewById(R.id.recycler_mainDashBoard);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("A Balanced Diet", text(row, R.id.txtBookName));
        // The row's date is the file's last-modified time in dd-MMM-yyyy form.
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(new Date(video.lastModified())), text(row, R.id.txtdate));

        click(row, R.id.btnPlay);
        Intent play = nextStarted(main);
        assertStarted(VideoViewOffline.class, play);
        VideoViewOffline player = start(VideoViewOffline.class, play);
        assertEquals("A Balanced Diet", player.getTitle().toString());
        // The VideoView is the first child of the layout set as the player's content.
        ViewGroup layout = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Uri.fromFile(video).toString(), shadowOf((VideoView) layout.getChildAt(0)).getVideoURIString());

        click(row, R.id.btn_remove);
        assertFalse(video.exists());
        // Removing deletes the file and drops the row from the adapter, leaving 0 items.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aPageWhoseViewIsMadeAgainListsEachVideoOnce() throws Exception {
        Files.copy(new File(SERVED).toPath(), new File(folder(), "A Balanced Diet").toPath());
        downloads();
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment page = fragments.findFragmentByTag("Download");
        // Detaching and reattaching makes the fragment build its view again. The list must then
        // still hold 1 item, not a second copy of the same video.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        RecyclerView list = page.getView().findViewById(R.id.recycler_mainDashBoard);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutStorageFileOrServerTheDownloadFailsSavingNothingAndTheEmptyFolderSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        download(STARCH_TEST);
        // With storage removed, the player shows a toast and the notification reports failure.
        assertEquals("Oops!! There is no SD Card.", ShadowToast.getTextOfLatestToast());
        assertEquals("Download failed", notification(Notification.EXTRA_TEXT));
        assertEquals(0, folder().list().length);
        // Cleared so the next download waits for its own final notification, not the failed one
        // already posted.
        notifications.cancelAll();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Asks for a file the stub server does not have.
        download(STARCH_TEST.replace("Starch_Test", "Missing"));
        assertEquals("Download failed", notification(Notification.EXTRA_TEXT));
        assertEquals(0, folder().list().length);
        notifications.cancelAll();
        server.stop();
        download(STARCH_TEST);
        assertEquals("Download failed", notification(Notification.EXTRA_TEXT));
        assertEquals(0, folder().list().length);
        View page = downloads();
        // With all three downloads failed, the folder is empty and the page shows its no-video
        // text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.txtNoVideo).getVisibility());
        assertEquals("No downloaded videos yet.", text(page, R.id.txtNoVideo));
    }
}
