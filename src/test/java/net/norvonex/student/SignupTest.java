/*
 * Tests the email sign-up form, the OTP step that completes it, and Signin's forgotten-password
 * dialog, all against the test server. register() fills every field with fixed values except email
 * and mobile, so each test varies only those. A new account is checked end to end: the OTP sent to
 * the mobile is typed into the verification dialog, the account is stored, and the same email and
 * password then sign in.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import net.norvonex.ServerTest;
import net.norvonex.student.widgets.ForgetPassword;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SignupTest extends ServerTest {

    private Signup signup;

    private void register(String email, String mobile) {
        signup = start(Signup.class, null);
        View root = signup.getWindow().getDecorView();
        type(root, R.id.edtFName, "Meena");
        type(root, R.id.edtEmail, email);
        type(root, R.id.edtMobile, mobile);
        type(root, R.id.edtSchoolName, "Hill Top School");
        type(root, R.id.edtPassword, "meena123");
        ((Spinner) root.findViewById(R.id.spCategory)).setSelection(1);
        click(root, R.id.btnSignUp);
    }

    @Test
    public void aNewAccountIsCreatedWithTheSmsOtpAndCanThenSignIn() {
        register("meena@school.example", "9000000001");
        // The OTP dialog appears only after the server answers, so the wait looks for its verify
        // button rather than any dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_verify) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        String otp = server.store.sentOtps.get("9000000001");
        assertEquals(4, otp.length());
        // The 4-digit code is typed one digit per box, with digit i going into the i-th of et1 to
        // et4.
        for (int i = 0; i < 4; i++) {
            type(otpDialog.findViewById(android.R.id.content), new int[]{R.id.et1, R.id.et2, R.id.et3, R.id.et4}[i],
                    otp.substring(i, i + 1));
        }
        click(otpDialog.findViewById(android.R.id.content), R.id.bt_verify);
        assertEquals(signup.getString(R.string.account_created), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_accept).performClick();
        // Accepting the account-created dialog finishes the sign-up screen.
        assertTrue(signup.isFinishing());

        // Spinner position 1, chosen in register(), is stored as category_id "1".
        assertEquals("1", server.store.user("meena@school.example").get("category_id"));
        assertEquals("Meena", server.store.user("meena@school.example").get("fname"));

        Signin signin = start(Signin.class, null);
        View root = signin.getWindow().getDecorView();
        type(root, R.id.edtEmail, "meena@school.example");
        click(root, R.id.btnSignIn);
        waitUntil(() -> root.findViewById(R.id.edtPassword).getVisibility() == View.VISIBLE);
        type(root, R.id.edtPassword, "meena123");
        click(root, R.id.btnSignIn);
        assertStarted(MainActivity.class, nextStarted(signin));
    }

    @Test
    public void anEmailOrMobileAlreadyRegisteredGetsTheCodesMessages() {
        register("asha.rao@school.example", "9000000002");
        // An existing email and an existing mobile give different messages; the first dialog is
        // dismissed before the second attempt.
        assertEquals(signup.getString(R.string.account_email_exist), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        register("new@school.example", "9876500001");
        assertEquals(signup.getString(R.string.account_mobile_exist_login_now), dialogMessage());
    }

    private String forgotPassword(String input) {
        Signin signin = start(Signin.class, null);
        click(signin.getWindow().getDecorView(), R.id.txtforgetpassword);
        // The forget-password link opens a ForgetPassword dialog whose email field takes either an
        // email or a mobile number.
        ForgetPassword dialog = (ForgetPassword) ShadowDialog.getLatestDialog();
        type(dialog.findViewById(android.R.id.content), R.id.edtEmail, input);
        click(dialog.findViewById(android.R.id.content), R.id.button_accept);
        return dialogMessage();
    }

    @Test
    public void aForgottenPasswordIsSentForAKnownEmailOrMobileOnly() {
        assertTrue(forgotPassword("asha.rao@school.example").startsWith("An Email has been send"));
        // A known mobile number gets the same reply as a known email.
        assertTrue(forgotPassword("9876500002").startsWith("An Email has been send"));
        assertEquals("Email id not Register !!", forgotPassword("nobody@school.example"));
    }
}
