/*
 * Checks where SplashScreen sends the user, driven only by what is saved in SharedPreferences.
 * Each test saves its state first. next() then builds a fresh SplashScreen, runs the main looper
 * one second ahead so its delayed hand-off fires, and returns the activity it started. No server
 * is involved.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import net.norvonex.common.ObjectSerializer;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.common.TransactionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private Intent next() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Idling the looper for a second runs whatever the splash posted with a delay; the splash
        // must have finished by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withNoSavedLoginTheWelcomeScreenOpens() {
        assertEquals(ViewpagerActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aSignedInNewUserCompletesTheProfile() {
        SharedPreferanceData shared = new SharedPreferanceData(context);
        shared.saveSharedData("LoginStatus", "Success");
        shared.saveSharedData("isNewUser", "yes");
        Intent next = next();
        assertEquals(Editprofile.class.getName(), next.getComponent().getClassName());
        assertEquals("yes", next.getStringExtra("isNewUser"));
    }

    @Test
    public void aSignedInUserGoesToMainActivityWithMyPackageOnlyWhenPackagesAreCached() throws Exception {
        // A lowercase "success" still counts as signed in.
        new SharedPreferanceData(context).saveSharedData("LoginStatus", "success");
        Intent next = next();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no cached packages, MainActivity gets type "0".
        assertEquals("0", next.getStringExtra("type"));

        ArrayList<TransactionBean> packages = new ArrayList<TransactionBean>();
        packages.add(new TransactionBean());
        // A serialized list holding one TransactionBean, stored under MyPackages in dash.db, is
        // enough for type "1"; next() builds a new splash, so it reads this cache.
        context.getSharedPreferences("dash.db", Context.MODE_PRIVATE).edit()
                .putString("MyPackages", new ObjectSerializer().serialize(packages)).commit();
        assertEquals("1", next().getStringExtra("type"));
    }
}
