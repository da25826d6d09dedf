/*
 * Checks the welcome screen's sign-in buttons. tap clicks a button, drops the next plain started
 * intent and returns the next one started for result. Google results are fed back through
 * receiveResult, and Facebook ones through the SocialAnswers helpers. The tests then check the
 * next screen, the shared preferences and the server's user store.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.facebook.FacebookActivity;

import net.norvonex.ServerTest;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.social.SocialAnswers;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class ViewpagerActivityTest extends ServerTest {

    /**
     * Each test sets this before tap uses it.
     */
    private ViewpagerActivity welcome;

    private IntentForResult tap(int button) {
        click(welcome.getWindow().getDecorView(), button);
        // Draining the plain started queue here means the later check after the trouble link reads
        // the trouble screen's intent.
        shadowOf(welcome).getNextStartedActivity();
        return shadowOf(welcome).getNextStartedActivityForResult();
    }

    @Test
    public void eachWelcomeButtonStartsWhatItNames() {
        welcome = start(ViewpagerActivity.class, null);
        IntentForResult facebook = tap(R.id.imgFacebook);
        assertEquals(FacebookActivity.class.getName(), facebook.intent.getComponent().getClassName());
        IntentForResult google = tap(R.id.imgGoogle);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", google.intent.getAction());
        // Google sign-in uses request code 100, and the email sign-in uses 1.
        assertEquals(100, google.requestCode);
        click(welcome.getWindow().getDecorView(), R.id.txtTroubleInLogin);
        assertStarted(TroubleActivity.class, shadowOf(welcome).getNextStartedActivity());
        IntentForResult email = tap(R.id.imgEmail);
        assertStarted(Signin.class, email.intent);
        assertEquals(1, email.requestCode);
        // The email button also finishes the welcome screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void aGoogleAccountNewToTheServerSignsUpAndCompletesTheProfile() throws Exception {
        welcome = start(ViewpagerActivity.class, null);
        IntentForResult google = tap(R.id.imgGoogle);
        shadowOf(welcome).receiveResult(google.intent, Activity.RESULT_OK,
                SocialAnswers.googleAccount("118200", "meera.nair@mail.example", "Meera Nair"));
        Intent next = nextStarted(welcome);
        assertStarted(Editprofile.class, next);
        // A new account is flagged "yes" both in the intent extra and in the preferences.
        assertEquals("yes", next.getStringExtra("isNewUser"));
        SharedPreferanceData shared = new SharedPreferanceData(welcome);
        assertEquals("Success", shared.getSharedValue("LoginStatus"));
        assertEquals("yes", shared.getSharedValue("isNewUser"));
        assertEquals(server.store.user("meera.nair@mail.example").get("id"), shared.getSharedValue("USERID"));
        // Social sign-in stores "N/A" as the password.
        assertEquals("N/A", shared.getSharedValue("USERPASSWD"));
        // fname holds only the first word of the account's display name.
        assertEquals("Meera", server.store.user("meera.nair@mail.example").get("fname"));
    }

    @Test
    public void aFacebookUserWithAnAccountGoesToMainActivity() throws Exception {
        welcome = start(ViewpagerActivity.class, null);
        click(welcome.getWindow().getDecorView(), R.id.imgFacebook);
        SocialAnswers.facebookLogin(welcome, "1040");
        SocialAnswers.facebookMe(new JSONObject().put("id", "1040").put("name", "Asha Rao")
                .put("email", "asha.rao@school.example"));
        assertStarted(MainActivity.class, nextStarted(welcome));
        SharedPreferanceData shared = new SharedPreferanceData(welcome);
        // An account already on the server signs in as user 101, with isNewUser "N/A" rather than
        // "yes".
        assertEquals("101", shared.getSharedValue("USERID"));
        assertEquals("N/A", shared.getSharedValue("isNewUser"));
    }

    @Test
    public void aFacebookUserWhoGivesNoEmailSignsInWithTheFacebookId() throws Exception {
        welcome = start(ViewpagerActivity.class, null);
        click(welcome.getWindow().getDecorView(), R.id.imgFacebook);
        SocialAnswers.facebookLogin(welcome, "3060");
        // With no email given, the server's user is keyed by the Facebook id and the profile
        // screen follows.
        SocialAnswers.facebookMe(new JSONObject().put("id", "3060").put("name", "Kabir Shah"));
        assertStarted(Editprofile.class, nextStarted(welcome));
        assertEquals("Kabir", server.store.user("3060").get("fname"));
    }

    @Test
    public void aCancelledSignInShowsItsMessage() {
        welcome = start(ViewpagerActivity.class, null);
        IntentForResult google = tap(R.id.imgGoogle);
        shadowOf(welcome).receiveResult(google.intent, Activity.RESULT_CANCELED, SocialAnswers.googleCancelled());
        assertEquals("Sign in action cancelled", ShadowToast.getTextOfLatestToast());

        click(welcome.getWindow().getDecorView(), R.id.imgFacebook);
        SocialAnswers.facebookLogin(welcome, null);
        assertEquals("User cancelled operation", ShadowToast.getTextOfLatestToast());
        // The user count staying at 2 shows neither cancelled sign-in created an account.
        assertEquals(2, server.store.users.size());
    }
}
