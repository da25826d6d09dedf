/*
 * Tests the two-step Signin screen against the test server. An id (email or mobile) is submitted
 * first, then the password or OTP once its field becomes visible. enterId starts a fresh Signin
 * each time and stores it in the shared field, so message() and enterSecret() act on the latest
 * screen. The tests cover the preferences saved on success, refused ids and passwords, single-use
 * OTPs, unknown mobiles sent to Editprofile, and the network-problem dialog.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.norvonex.ServerTest;
import net.norvonex.common.SharedPreferanceData;

import org.junit.Test;

public class SigninTest extends ServerTest {

    private Signin signin;

    private String message() {
        return ((TextView) signin.findViewById(R.id.txtMessage)).getText().toString();
    }

    private void enterId(String id) {
        signin = start(Signin.class, null);
        type(signin.getWindow().getDecorView(), R.id.edtEmail, id);
        click(signin.getWindow().getDecorView(), R.id.btnSignIn);
    }

    private void enterSecret(String secret) {
        // The secret field becomes visible only after the id step succeeds, so typing waits for
        // it.
        waitUntil(() -> signin.findViewById(R.id.edtPassword).getVisibility() == View.VISIBLE);
        type(signin.getWindow().getDecorView(), R.id.edtPassword, secret);
        click(signin.getWindow().getDecorView(), R.id.btnSignIn);
    }

    @Test
    public void signInWithEmailAndPasswordSavesTheUserAndOpensMainActivity() {
        enterId("asha.rao@school.example");
        enterSecret("teach123");
        Intent next = nextStarted(signin);
        assertStarted(MainActivity.class, next);
        // After an email login, the saved LOGINNAME is the user's mobile number and USERPASSWD
        // holds "N/A".
        SharedPreferanceData shared = new SharedPreferanceData(signin);
        assertEquals("Success", shared.getSharedValue("LoginStatus"));
        assertEquals("101", shared.getSharedValue("USERID"));
        assertEquals("9876500001", shared.getSharedValue("LOGINNAME"));
        assertEquals("1", shared.getSharedValue("CATEGORYID"));
        assertEquals("0", shared.getSharedValue("USER_TYPE_1"));
        assertEquals("N/A", shared.getSharedValue("USERPASSWD"));
    }

    @Test
    public void anEmptyIdAnUnknownEmailAndAWrongPasswordAreRefused() {
        enterId("");
        // An empty id is refused without waiting, so the message is checked at once.
        assertEquals(signin.getString(R.string.invalid_user_id_phone), message());

        enterId("nobody@school.example");
        // An unknown email needs the server's answer, hence the wait.
        waitUntil(() -> message().equals(signin.getString(R.string.invalid_user_id)));

        enterId("asha.rao@school.example");
        enterSecret("wrong");
        waitUntil(() -> message().equals("Invalid Credentials"));
        // After a wrong password, LoginStatus still reads "N/A".
        assertEquals("N/A", new SharedPreferanceData(signin).getSharedValue("LoginStatus"));
    }

    @Test
    public void signInWithAMobileNumberTakesTheOtpOnce() {
        enterId("9876500002");
        // The OTP appears in the test server's record of sent codes only once the id step has
        // reached the server.
        waitUntil(() -> server.store.sentOtps.containsKey("9876500002"));
        String otp = server.store.sentOtps.get("9876500002");
        enterSecret(otp);
        assertStarted(MainActivity.class, nextStarted(signin));
        assertEquals("102", new SharedPreferanceData(signin).getSharedValue("USERID"));

        // Signing in again with the same code is refused, so each OTP works once.
        enterId("9876500002");
        enterSecret(otp);
        waitUntil(() -> message().equals("Invalid Credentials"));
    }

    @Test
    public void anUnknownMobileNumberIsANewUserWhoCompletesTheProfile() {
        enterId("9123456780");
        waitUntil(() -> server.store.sentOtps.containsKey("9123456780"));
        enterSecret(server.store.sentOtps.get("9123456780"));
        Intent next = nextStarted(signin);
        assertStarted(Editprofile.class, next);
        assertEquals("yes", next.getStringExtra("isNewUser"));
        assertEquals("yes", new SharedPreferanceData(signin).getSharedValue("isNewUser"));
    }

    @Test
    public void aNineDigitNumberIsNotAPhoneNumber() {
        // Nine digits fail the phone number check, and no OTP is requested.
        enterId("987650000");
        assertEquals(signin.getString(R.string.invalid_phone_number), message());
        assertFalse(server.store.sentOtps.containsKey("987650000"));
    }

    @Test
    public void withTheServerDownACallShowsTheNetworkProblemDialog() {
        // Stopping the server first makes the id step's call fail.
        server.stop();
        enterId("asha.rao@school.example");
        assertEquals(signin.getString(R.string.network_problem), dialogMessage());
    }
}
