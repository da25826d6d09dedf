/*
 * Exercises the ScanQR fragment inside MainActivity and ActivityScanQR. Results go straight to
 * handleResult, as the camera would hand them, after camera grants or denies the permission. A
 * scanned video code starts Videotutorial with the video's URL, while an unknown code or a stopped
 * server ends in a dialog. An ISBN scanned from a screen started for result with request code 1005
 * activates a book and returns its name and id, or is refused. The stub store's packages confirm
 * what the server recorded.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import net.norvonex.ServerTest;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;
import net.norvonex.student.ReadBook;
import net.norvonex.student.Videotutorial;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ScanQRTest extends ServerTest {

    /**
     * Base of every expected video URL, and the tests compare the folder under it.
     */
    private static final String VIDEOS = "https://study.publisher.example/Video_Folder/";

    private static void camera(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
    }

    /** Hands the code to the scanner as the camera would. */
    private static void scan(ScanQR scanner, String code) {
        // A Result holding only the contents, which is all handleResult is given here.
        Result result = new Result();
        result.setContents(code);
        scanner.handleResult(result);
    }

    /** Scans the code and returns the dialog's message. */
    private static String messageOf(ScanQR scanner, String code) {
        scan(scanner, code);
        String message = dialogMessage();
        // Dismissed so the next messageOf reads the new dialog.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    @Test
    public void theDrawerScannerStartsWithTheCameraAndAScannedCodePlaysItsVideo() {
        camera(true);
        signIn("102");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        tapDrawerRow(main, R.id.navigation_drawer_items_list_linearLayout_barcode);
        ScanQR scanner = fragment(main, ScanQR.class);
        // With the permission already granted, no request is made.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertEquals(View.GONE, scanner.getView().findViewById(R.id.btnAccessPermission).getVisibility());
        // The scanner view is added as the first child of layMain once the camera may be used.
        assertTrue(((ViewGroup) scanner.getView().findViewById(R.id.layMain)).getChildAt(0) instanceof ZBarScannerView);

        scan(scanner, "VLS6C2Q1");
        Intent video = nextStarted(main);
        assertStarted(Videotutorial.class, video);
        assertEquals(VIDEOS + "video_lesson/LS6_Ch2_Starch_Test.mp4", video.getStringExtra("_url"));
    }

    @Test
    public void withoutTheCameraPermissionItIsAskedForAndTheButtonAsksAgain() {
        camera(false);
        signIn("102");
        ActivityScanQR host = start(ActivityScanQR.class, null);
        View button = fragment(host, ScanQR.class).getView().findViewById(R.id.btnAccessPermission);
        assertEquals(View.VISIBLE, button.getVisibility());
        // Without the permission, the fragment asks for the camera as it starts and shows its
        // button.
        assertEquals(Manifest.permission.CAMERA, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);

        camera(true);
        // After the grant, tapping the button hides it.
        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void codesWithAnAOrOf8To11CharactersAreLookedUpWithAVAndOthersAreNotFoundOrIgnored() {
        camera(true);
        signIn("102");
        ActivityScanQR host = start(ActivityScanQR.class, null);
        scan(fragment(host, ScanQR.class), "0206020101");
        assertEquals(VIDEOS + "video_lesson/LS6_Ch2_Starch_Test.mp4", nextStarted(host).getStringExtra("_url"));
        // After a successful lookup the host is finishing.
        assertTrue(host.isFinishing());

        host = start(ActivityScanQR.class, null);
        ScanQR scanner = fragment(host, ScanQR.class);
        // A looked-up code with no match gives the not-found dialog.
        assertEquals(host.getString(R.string.qr_code_not_found), messageOf(scanner, "VLS6C9Q9"));
        // A code of no known shape is not sent, so it does not hold back the next scan.
        scan(scanner, "LS6C2");
        scan(scanner, "AST7C1Q1");
        // The unsent code did not block this one, which starts the animated lesson.
        assertEquals(VIDEOS + "animated_lesson/ST7_Ch1_Photosynthesis.mp4", nextStarted(host).getStringExtra("_url"));

        server.stop();
        host = start(ActivityScanQR.class, null);
        // With the server stopped, the lookup gives the network-problem dialog.
        assertEquals(host.getString(R.string.network_problem), messageOf(fragment(host, ScanQR.class), "VLS6C2Q1"));
    }

    @Test
    public void aScannedIsbnFromTheDashboardActivatesTheBookAndMyPackageShowsIt() {
        camera(true);
        signIn("102");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        // Waits for the dashboard's scan button to exist before tapping it.
        waitUntil(() -> main.findViewById(R.id.btnScanQr) != null);
        click(main.getWindow().getDecorView(), R.id.btnScanQr);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertStarted(ActivityScanQR.class, started.intent);
        assertEquals(1005, started.requestCode);

        ActivityScanQR host = start(ActivityScanQR.class, started.intent);
        scan(fragment(host, ScanQR.class), "9788100000011");
        waitUntil(host::isFinishing);
        // The host returns the same code 1005 as its result code, with the book in the result
        // intent.
        assertEquals(1005, shadowOf(host).getResultCode());
        Intent result = shadowOf(host).getResultIntent();
        assertEquals("Science Today 6", result.getStringExtra("book_name"));
        assertEquals("1", result.getStringExtra("book_id"));
        // The server now holds a package of book 1 for user 102.
        assertTrue(server.store.packages.stream().anyMatch(p -> p.get("studentid").equals("102") && p.get("book_id").equals("1")));

        // Passes the result back to MainActivity as the system would.
        shadowOf(main).receiveResult(started.intent, 1005, result);
        assertEquals(main.getString(R.string.package_activated_successfully), dialogMessage());
        View list = page(main, MyPackages.class);
        ArrayList<View> found = new ArrayList<View>();
        waitUntil(() -> {
            // findViewsWithText appends to found, so the wait ends once the new book appears in My
            // Package.
            list.findViewsWithText(found, "Science Today 6", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
    }

    @Test
    public void anIsbnScannedFromABookAlreadyActiveOrOfNoBookIsRefused() {
        camera(true);
        // WRITE_EXTERNAL_STORAGE is granted here, where ReadBook is started instead of
        // MainActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("101");
        ReadBook book = start(ReadBook.class, new Intent().putExtra("_Bookid", "2").putExtra("_BookName", "Living Science 6")
                .putExtra("_ClassName", "Class 6").putExtra("_SubjectName", "Science").putExtra("_BoardID", "1")
                .putExtra("_Type", "1"));
        click(book.getWindow().getDecorView(), R.id.btnScanQr);
        ShadowActivity.IntentForResult started = shadowOf(book).getNextStartedActivityForResult();
        assertStarted(ActivityScanQR.class, started.intent);
        assertEquals(1005, started.requestCode);

        ActivityScanQR host = start(ActivityScanQR.class, started.intent);
        ScanQR scanner = fragment(host, ScanQR.class);
        assertEquals(host.getString(R.string.package_already_active), messageOf(scanner, "9788100000028"));
        assertEquals(host.getString(R.string.package_invalid), messageOf(scanner, "9788100000000"));
        // Neither refused ISBN adds a package, so the one already there stays the only one.
        assertEquals(1, server.store.packages.size());
        // After a refusal the host stays open for another scan.
        assertFalse(host.isFinishing());
    }
}
