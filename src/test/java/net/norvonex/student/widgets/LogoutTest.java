/*
 * Tests the logout dialog that the drawer opens. Accepting it starts Signin, finishes main, sets
 * LoginStatus to N/A and drops the cached MyPackages entry; a new SplashScreen then routes to
 * ViewpagerActivity. Cancelling closes only the dialog. Each test sets main before calling
 * openLogout, which reads it.
 */
package net.norvonex.student.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import java.time.Duration;

import net.norvonex.ServerTest;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;
import net.norvonex.student.Signin;
import net.norvonex.student.SplashScreen;
import net.norvonex.student.ViewpagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LogoutTest extends ServerTest {

    private MainActivity main;

    private Logout openLogout() {
        tapDrawerRow(main, R.id.navigation_drawer_items_list_linearLayout_logout);
        // The latest dialog must be a Logout, or the cast throws.
        Logout logout = (Logout) ShadowDialog.getLatestDialog();
        assertTrue(logout.isShowing());
        return logout;
    }

    @Test
    public void afterLogoutTheSignInScreenShowsAndTheAppNoLongerCountsTheUserAsSignedIn() {
        signIn("101");
        main = start(MainActivity.class, new Intent().putExtra("type", "1"));
        // Waits until the packages are cached, so the later check shows that logout removed them
        // rather than that they were never written.
        waitUntil(() -> main.getSharedPreferences("dash.db", Context.MODE_PRIVATE).contains("MyPackages"));

        click(openLogout().getWindow().getDecorView(), R.id.button_accept);
        Intent signin = nextStarted(main);
        assertStarted(Signin.class, signin);
        assertTrue(main.isFinishing());
        assertEquals("N/A", new SharedPreferanceData(main).getSharedValue("LoginStatus"));
        assertFalse(main.getSharedPreferences("dash.db", Context.MODE_PRIVATE).contains("MyPackages"));

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Moves the main looper's clock on one second, so a delayed start by the splash has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertStarted(ViewpagerActivity.class, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void cancelKeepsTheUserSignedIn() {
        signIn("101");
        main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        Logout logout = openLogout();
        click(logout.getWindow().getDecorView(), R.id.button_cancel);
        assertFalse(logout.isShowing());
        assertFalse(main.isFinishing());
        // Cancel leaves the stored status at Success.
        assertEquals("Success", new SharedPreferanceData(main).getSharedValue("LoginStatus"));
    }
}
