package net.norvonex;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.norvonex.common.SharedPreferanceData;
import net.norvonex.start.AppStart;
import net.norvonex.student.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import studyws.StudyWsServer;

/**
 * Base of the tests that run the app's screens against a fresh stand-in StudyWS server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected StudyWsServer server;

    @Before
    public void startServer() throws Exception {
        server = new StudyWsServer(new File("stubs/server"));
        System.setProperty("student.server", server.start(0));
        AppStart.signApp();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("student.server");
    }

    /** Runs the main looper until the condition holds, while web calls run on their threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** The next activity started by the given one, waiting for it. */
    protected static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void assertStarted(Class<?> expected, Intent intent) {
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(expected.getName()));
    }

    /** Waits for a new dialog that DialogDismiss shows and returns its message. */
    protected static String dialogMessage() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }

    /** The view of the activity showing the text, or null. */
    protected static View shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Opens MainActivity's drawer without animation (an animated open never settles) and taps the row. */
    protected static void tapDrawerRow(Activity main, int row) {
        ((DrawerLayout) main.findViewById(R.id.main_activity_DrawerLayout)).openDrawer(GravityCompat.START, false);
        click(main.getWindow().getDecorView(), row);
    }

    /** Waits for the activity's fragment of the type to have its view and returns the fragment. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        final Fragment[] found = new Fragment[1];
        waitUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) found[0] = fragment;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Waits for the activity's fragment of the type and returns its view. */
    protected static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        return fragment(activity, type).getView();
    }

    /** The text of the activity's TextView. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView under parent. */
    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    protected static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    protected static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    /** Stores a server user's details as the sign-in screen does. */
    protected void signIn(String userId) {
        Map<String, String> user = studyws.Store.find(server.store.users, "id", userId);
        SharedPreferanceData shared = new SharedPreferanceData(RuntimeEnvironment.getApplication());
        shared.saveSharedData("LoginStatus", "Success");
        shared.saveSharedData("USERID", userId);
        shared.saveSharedData("LOGINNAME", user.get("login_name"));
        shared.saveSharedData("USEREMAIL", user.get("email"));
        shared.saveSharedData("USERMOB", user.get("contact_no"));
        shared.saveSharedData("CATEGORYID", user.get("category_id"));
        shared.saveSharedData("USER_TYPE_1", "0");
    }
}
