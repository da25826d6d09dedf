package net.norvonex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import com.facebook.login.LoginManager;

import net.norvonex.student.SplashScreen;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import studyws.StudyWsServer;

/**
 * The start: runs the app under Robolectric (its Android host here) against the stand-in StudyWS
 * server. It launches SplashScreen, follows each activity the app starts, prints each screen's
 * class name and writes a PNG of the screen it reaches to target/start-screen.png.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        StudyWsServer server = new StudyWsServer(new File("stubs/server"));
        System.setProperty("student.server", server.start(0));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Makes Robolectric's app look installed and started as Android starts it. An installed app
     * is signed; Robolectric's package has no signature until one is given. Android creates the
     * manifest's content providers when the app starts (the Facebook SDK initialises itself in
     * one); Robolectric creates them only when first asked. And a started app has no Facebook
     * login in memory, while the SDK's singletons outlive Robolectric's application from one test
     * to the next.
     */
    public static void signApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("0123456789abcdef")};
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
        LoginManager.getInstance().logOut();
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            signApp();
            Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
            System.out.println("Screen: " + activity.getClass().getName());
            Intent next;
            while ((next = nextStarted(activity)) != null) {
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                System.out.println("Screen: " + activity.getClass().getName());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }

        private static Intent nextStarted(Activity activity) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next == null || next.getComponent() == null ? null : next;
        }
    }
}
