/*
 * Drives user 101's Change password page and the sign-in screen against the stub server. open adds
 * the page and keeps its view in form. change fills the form, reads the dialog that follows and
 * dismisses it, and signInWith runs the two-step sign-in. One test shows that after a change only
 * the new password signs in. The other shows that a mismatch, a wrong old password or an unchanged
 * password is refused and leaves the stored password as it was.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import net.norvonex.ServerTest;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;
import net.norvonex.student.Signin;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChangePasswordTest extends ServerTest {

    /**
     * Set by open, and both change and the refusal test type into it, so open must run first.
     */
    private View form;

    /** Opens Change password from the drawer of a signed-in MainActivity. */
    private void open() {
        signIn("101");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        tapDrawerRow(main, R.id.navigation_drawer_items_list_linearLayout_change_passwd);
        // The fragment tagged ChangePassword may not exist as soon as the drawer is tapped, so the
        // test polls for it before reading its view.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ChangePassword") != null);
        form = main.getSupportFragmentManager().findFragmentByTag("ChangePassword").getView();
    }

    /** Fills the three fields, taps Change and returns the message of the dialog that follows. */
    private String change(String oldPassword, String newPassword, String confirm) {
        type(form, R.id.edtOldPassword, oldPassword);
        type(form, R.id.edtNewPassword, newPassword);
        type(form, R.id.edtConfirmPassword, confirm);
        click(form, R.id.button_accept);
        String message = dialogMessage();
        // Without the dismissal the next dialogMessage could return this dialog's text again.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    /** Signs in on the sign-in screen and returns it. */
    private Signin signInWith(String password) {
        Signin signin = start(Signin.class, null);
        View screen = signin.getWindow().getDecorView();
        type(screen, R.id.edtEmail, "asha.rao@school.example");
        click(screen, R.id.btnSignIn);
        // The password field appears only after the first tap with the email filled in, so the
        // second tap is the one that signs in.
        waitUntil(() -> signin.findViewById(R.id.edtPassword).getVisibility() == View.VISIBLE);
        type(screen, R.id.edtPassword, password);
        click(screen, R.id.btnSignIn);
        return signin;
    }

    @Test
    public void afterAChangeSignInTakesTheNewPasswordOnly() {
        open();
        assertEquals("Password Change Successfully.", change("teach123", "chalk789", "chalk789"));

        Signin signin = signInWith("teach123");
        // The old password now gives "Invalid Credentials" on the same screen and starts nothing.
        waitUntil(() -> ((TextView) signin.findViewById(R.id.txtMessage)).getText().toString().equals("Invalid Credentials"));
        assertStarted(MainActivity.class, nextStarted(signInWith("chalk789")));
    }

    @Test
    public void aWrongOldPasswordTheSamePasswordAndAMismatchAreRefused() {
        open();
        type(form, R.id.edtOldPassword, "teach123");
        type(form, R.id.edtNewPassword, "chalk789");
        type(form, R.id.edtConfirmPassword, "chalk780");
        click(form, R.id.button_accept);
        // A mismatch is caught on the form as an error on the confirm field, before any dialog
        // appears.
        assertEquals("Password Mismatch!", ((TextView) form.findViewById(R.id.edtConfirmPassword)).getError().toString());

        assertEquals("Old Password Wrong. Please enter correct Old Password!!", change("teach12", "chalk789", "chalk789"));
        assertEquals("Old Password and New Password are same", change("teach123", "teach123", "teach123"));
        // After the three refusals the store still holds the old password for the user whose login
        // is 9876500001.
        assertEquals("teach123", server.store.user("9876500001").get("password"));
    }
}
