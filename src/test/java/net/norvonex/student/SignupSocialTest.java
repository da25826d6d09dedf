/*
 * Covers sign-up through Google and Facebook accounts. Signin's social buttons are answered with
 * fake results from SocialAnswers, after which Signin starts SignupSocial with the account's
 * details. open() starts SignupSocial from that intent and waits while it first tries to log in.
 * If that fails, the form asks for mobile, school and category, then signs up. The tests check the
 * stored user, a later direct login, the Facebook session being closed, and the form's checks.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessToken;

import java.util.Map;

import net.norvonex.ServerTest;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.social.SocialAnswers;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignupSocialTest extends ServerTest {

    private SignupSocial signup;

    /** Opens the social sign-up as Signin does, and waits for the login it tries first. */
    private View open(Intent intent) {
        // SignupSocial shows progress while its first login attempt runs; the form is used only
        // once that progress is GONE.
        signup = start(SignupSocial.class, intent);
        View root = signup.getWindow().getDecorView();
        waitUntil(() -> root.findViewById(R.id.layProgressresult).getVisibility() == View.GONE);
        return root;
    }

    private void fillIn(View root, String mobile, String school, int category) {
        type(root, R.id.edtMobile, mobile);
        type(root, R.id.edtSchoolName, school);
        ((Spinner) root.findViewById(R.id.spCategory)).setSelection(category);
        click(root, R.id.btnSignUp);
    }

    private Intent googleSignIn(String email, String name) throws Exception {
        Signin signin = start(Signin.class, null);
        click(signin.getWindow().getDecorView(), R.id.activity_login_gplus);
        // The intent the Google button started is answered with RESULT_OK and a fake account;
        // Signin must then finish, and the screen it starts next is returned.
        Intent google = shadowOf(signin).getNextStartedActivity();
        shadowOf(signin).receiveResult(google, Activity.RESULT_OK, SocialAnswers.googleAccount("118300", email, name));
        assertTrue(signin.isFinishing());
        return shadowOf(signin).getNextStartedActivity();
    }

    @Test
    public void aGoogleAccountOnSigninSignsUpThenLogsInWithTheSameName() throws Exception {
        Intent next = googleSignIn("ravi.kumar@mail.example", "Ravi Kumar");
        assertStarted(SignupSocial.class, next);
        View root = open(next);
        // The email is already known from Google, so only the mobile field is asked for.
        assertEquals(View.GONE, root.findViewById(R.id.edtEmail).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.edtMobile).getVisibility());
        fillIn(root, "9000000011", "Hill Top School", 2);
        assertStarted(MainActivity.class, nextStarted(signup));
        // The stored user is found by the display name with its space removed, and its password is
        // that same name with 1 appended; the id saved in USERID matches the stored one.
        Map<String, String> user = server.store.user("RaviKumar");
        assertEquals("RaviKumar1", user.get("password"));
        assertEquals("ravi.kumar@mail.example", user.get("email"));
        assertEquals("2", user.get("category_id"));
        assertEquals(user.get("id"), new SharedPreferanceData(signup).getSharedValue("USERID"));
        assertEquals("N/A", new SharedPreferanceData(signup).getSharedValue("USERPASSWD"));

        // A second Google sign-in with the same account logs straight in, so MainActivity starts
        // without the form being filled.
        open(googleSignIn("ravi.kumar@mail.example", "Ravi Kumar"));
        assertStarted(MainActivity.class, nextStarted(signup));
    }

    @Test
    public void facebookDataOnSigninOpensTheSocialSignUpAndEndsTheFacebookSession() throws Exception {
        Signin signin = start(Signin.class, null);
        click(signin.getWindow().getDecorView(), R.id.login_button);
        // The fake Facebook login and profile reply lead Signin to start SignupSocial with the
        // profile's name and email.
        SocialAnswers.facebookLogin(signin, "2050");
        SocialAnswers.facebookMe(new JSONObject().put("id", "2050").put("name", "Ravi Kumar")
                .put("email", "ravi.kumar@mail.example"));
        Intent next = shadowOf(signin).getNextStartedActivity();
        assertStarted(SignupSocial.class, next);
        assertEquals("Ravi Kumar", next.getStringExtra("name"));
        assertEquals("ravi.kumar@mail.example", next.getStringExtra("email"));
        // No access token is left once Signin has passed the Facebook data on.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void aMissingSchoolOrCategoryAndARegisteredEmailAreRefused() throws Exception {
        View root = open(googleSignIn("asha.rao@school.example", "Asha R"));
        fillIn(root, "9000000012", "", 1);
        // An empty school name sets an error on its own field.
        assertEquals("School name can't be null", ((TextView) root.findViewById(R.id.edtSchoolName)).getError());
        fillIn(root, "9000000012", "Green Valley School", 0);
        assertEquals("Select Category", ShadowToast.getTextOfLatestToast());
        fillIn(root, "9000000012", "Green Valley School", 1);
        // An email that is already registered gives a dialog offering login; accepting it finishes
        // the screen, and the store still holds just 2 users.
        assertEquals(signup.getString(R.string.account_email_exist_login_now), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        assertTrue(signup.isFinishing());
        assertEquals(2, server.store.users.size());
    }
}
