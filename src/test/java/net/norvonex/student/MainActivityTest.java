/*
 * Tests the main shell activity: its drawer header and tabs, the page each drawer row puts in the
 * content frame, and the rows that start other screens. It also covers recreation, exiting with
 * back pressed twice, and the companion-app dialog. open signs in and starts the activity with a
 * "type" extra; "0" starts on the Home tab and "1" on My Package. tapRow drives the drawer through
 * a shared helper and then waits on a condition that already holds, before shownPage reads the
 * fragment in the content frame.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import net.norvonex.ServerTest;
import net.norvonex.student.fragment.About;
import net.norvonex.student.fragment.Catalogue;
import net.norvonex.student.fragment.ChangePassword;
import net.norvonex.student.fragment.CheckList;
import net.norvonex.student.fragment.ContactUs;
import net.norvonex.student.fragment.CustomerSupport;
import net.norvonex.student.fragment.Download;
import net.norvonex.student.fragment.Home;
import net.norvonex.student.fragment.MyPackages;
import net.norvonex.student.fragment.Profile;
import net.norvonex.student.fragment.ScanQR;
import net.norvonex.student.fragment.SubscribeVoucher;
import net.norvonex.student.fragment.Transaction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends ServerTest {

    /**
     * Activity under test. It is reassigned after recreation so that later helpers act on the new
     * instance.
     */
    private MainActivity main;

    private void open(String userId, String type) {
        signIn(userId);
        main = start(MainActivity.class, new Intent().putExtra("type", type));
    }

    /** Opens the drawer without animation and taps the row. */
    private void tapRow(int id) {
        tapDrawerRow(main, id);
        waitUntil(() -> true);
    }

    private Class<?> shownPage() {
        // The page is whatever fragment fills the content frame now. A null here throws, so every
        // row checked must place a fragment.
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame);
        return shown.getClass();
    }

    @Test
    public void theShellShowsTheUserAndTheTabsAndEachDrawerRowOpensItsPage() {
        open("101", "0");
        // The header shows the mobile number followed by the role; user "101" is a Teacher.
        assertEquals("9876500001 (Teacher)",
                ((TextView) main.findViewById(R.id.navigation_drawer_account_information_display_name)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("My Package", tabs.getTabAt(1).getText().toString());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(Home.class, shownPage());

        // Each entry pairs a drawer row id with the fragment class it must show. The rows are
        // tapped in order, so each one is tapped while a different page is showing.
        Object[][] rows = {
                {R.id.navigation_drawer_items_list_linearLayout_download, Download.class},
                {R.id.navigation_drawer_items_list_linearLayout_home, Home.class},
                {R.id.navigation_drawer_items_list_linearLayout_catalogue, Catalogue.class},
                {R.id.navigation_drawer_items_list_linearLayout_checklist, CheckList.class},
                {R.id.navigation_drawer_items_list_linearLayout_profile, Profile.class},
                {R.id.navigation_drawer_items_list_linearLayout_change_passwd, ChangePassword.class},
                {R.id.navigation_drawer_items_list_linearLayout_my_package, MyPackages.class},
                {R.id.navigation_drawer_items_list_linearLayout_transaction, Transaction.class},
                {R.id.navigation_drawer_items_list_linearLayout_customer_support, CustomerSupport.class},
                {R.id.navigation_drawer_items_list_linearLayout_contact_us, ContactUs.class},
                {R.id.navigation_drawer_items_list_linearLayout_about, About.class},
                {R.id.navigation_drawer_items_list_linearLayout_barcode, ScanQR.class},
        };
        for (Object[] row : rows) {
            tapRow((Integer) row[0]);
            assertEquals(row[1], shownPage());
        }
        // The row already selected only closes the drawer: the page is not rebuilt.
        Fragment scan = main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame);
        tapRow(R.id.navigation_drawer_items_list_linearLayout_barcode);
        // assertSame proves the fragment instance is unchanged, so no new page was created.
        assertSame(scan, main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame));
    }

    @Test
    public void aRecreatedShellKeepsThePageTheDrawerOpenedAndItsRowsStillOpenTheirPages() {
        signIn("101");
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", "0")).setup();
        main = shell.get();
        tapRow(R.id.navigation_drawer_items_list_linearLayout_profile);
        assertEquals(Profile.class, shownPage());
        // recreate destroys and rebuilds the activity. The Profile page must come back, and the
        // new instance's drawer rows must still switch pages.
        main = shell.recreate().get();
        waitUntil(() -> true);
        assertEquals(Profile.class, shownPage());
        tapRow(R.id.navigation_drawer_items_list_linearLayout_download);
        assertEquals(Download.class, shownPage());
    }

    @Test
    public void theVoucherCartAndInviteRowsAndTheSearchItemOpenTheirScreens() {
        open("102", "0");
        assertEquals("9876500002 (Student)",
                ((TextView) main.findViewById(R.id.navigation_drawer_account_information_display_name)).getText().toString());

        tapRow(R.id.navigation_drawer_items_list_linearLayout_subscribe_voucher);
        ShadowActivity.IntentForResult voucher = shadowOf(main).getNextStartedActivityForResult();
        assertStarted(SubscribeVoucher.class, voucher.intent);
        // The voucher screen is started for a result with request code 1005, the same code the
        // book page uses.
        assertEquals(1005, voucher.requestCode);

        tapRow(R.id.navigation_drawer_items_list_linearLayout_cart_item);
        assertStarted(AddtoCart.class, nextStarted(main));

        tapRow(R.id.navigation_drawer_items_list_linearLayout_invite_friends);
        // The invite row wraps a plain-text share intent in a chooser. The shared text must
        // contain the store address for this app's package.
        Intent chooser = nextStarted(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=net.norvonex.student"));

        shadowOf(main).clickMenuItem(R.id.search);
        assertStarted(SearchList.class, nextStarted(main));
    }

    @Test
    public void typeOneOpensMyPackageAndBackLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        open("101", "1");
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());

        // The first press only shows a toast and leaves the activity running.
        main.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Waiting 2.1 seconds lets the two-second window lapse, so the next press again counts as
        // a first press.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press falls within two seconds of the previous one, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theCompanionAppDialogShowsOnlyWhenTheAppIsMissing() {
        open("101", "0");
        // With no companion package installed, starting the shell shows the promotion dialog.
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        // The avail button starts a view intent on the companion's store page; the cross button
        // then closes the dialog.
        click(promo.getWindow().getDecorView(), R.id.avail);
        Intent store = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.brighttutee"), store.getData());
        click(promo.getWindow().getDecorView(), R.id.cross);
        assertFalse(promo.isShowing());

        // reset clears the recorded dialogs, so a null latest dialog below means the second start
        // showed none.
        ShadowDialog.reset();
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.brighttutee";
        // Installing a package with the companion's name in the shadow package manager makes the
        // app find it present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(companion);
        start(MainActivity.class, new Intent().putExtra("type", "0"));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
