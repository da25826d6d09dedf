/*
 * Drives the profile form shown after sign-in, with the test server holding the users and the
 * one-time passwords it sends. The first test follows a new number through OTP sign-in into the
 * form. It then checks that a complete form starts MainActivity, finishes the form, marks the user
 * as no longer new and stores the fields on the server. The second test fills the form one field
 * at a time and submits after each step, so every refusal appears in the order the form checks its
 * fields.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import net.norvonex.ServerTest;
import net.norvonex.common.SharedPreferanceData;

import org.junit.Test;

public class EditprofileTest extends ServerTest {

    /**
     * Decor view of the form under test. Each test sets it before error or select is used.
     */
    private View form;

    private String error(int id) {
        View field = form.findViewById(id);
        // A Spinner shows its error on the view of its selected item rather than on itself, so the
        // text view is taken from the current selection.
        if (field instanceof Spinner) field = ((Spinner) field).getSelectedView();
        CharSequence error = ((TextView) field).getError();
        return error == null ? null : error.toString();
    }

    private void select(int position) {
        ((Spinner) form.findViewById(R.id.spGender)).setSelection(position);
    }

    @Test
    public void aNewUserCompletingTheProfileLandsOnMainActivity() {
        Signin signin = start(Signin.class, null);
        type(signin.getWindow().getDecorView(), R.id.edtEmail, "9123456780");
        click(signin.getWindow().getDecorView(), R.id.btnSignIn);
        waitUntil(() -> signin.findViewById(R.id.edtPassword).getVisibility() == View.VISIBLE);
        // The OTP is the one the server recorded as sent to this number. It is typed only after
        // the password field has become visible.
        type(signin.getWindow().getDecorView(), R.id.edtPassword, server.store.sentOtps.get("9123456780"));
        click(signin.getWindow().getDecorView(), R.id.btnSignIn);
        // The intent that Signin started is used to start Editprofile, so the form receives the
        // same extras sign-in passes.
        Editprofile editprofile = start(Editprofile.class, nextStarted(signin));
        form = editprofile.getWindow().getDecorView();
        assertEquals("Update Profile", ((TextView) form.findViewById(R.id.txtAppName)).getText().toString());
        assertEquals("9123456780", ((TextView) form.findViewById(R.id.edtMobile)).getText().toString());

        type(form, R.id.edtFName, "Meera");
        type(form, R.id.edtLName, "Iyer");
        // Position 2 of the gender spinner is stored as "Female", as checked below. Position 0,
        // left when no gender is chosen, is refused in the next test.
        select(2);
        type(form, R.id.edtAddress, "3 Temple Street");
        type(form, R.id.edtPincode, "600004");
        type(form, R.id.edtSchoolName, "Lotus Public School");
        click(form, R.id.button_accept);
        assertStarted(MainActivity.class, nextStarted(editprofile));
        assertTrue(editprofile.isFinishing());
        assertEquals("no", new SharedPreferanceData(editprofile).getSharedValue("isNewUser"));
        Map<String, String> user = server.store.user("9123456780");
        assertEquals("Meera", user.get("fname"));
        assertEquals("Female", user.get("gender"));
        assertEquals("600004", user.get("pincode"));
        assertEquals("Lotus Public School", user.get("schoolname"));
    }

    @Test
    public void emptyNamesNoGenderAShortMobileOrPinAndAnEmptyAddressOrSchoolAreRefused() {
        signIn("102");
        Editprofile editprofile = start(Editprofile.class, new Intent().putExtra("isNewUser", "yes"));
        form = editprofile.getWindow().getDecorView();
        // A five-digit mobile number makes the mobile check fail once the earlier fields pass.
        type(form, R.id.edtMobile, "98765");

        click(form, R.id.button_accept);
        // The first submit, with every field empty, shows a dialog and also marks the first name
        // field.
        assertEquals("All field are mandatory", dialogMessage());
        assertEquals("First Name can't be null", error(R.id.edtFName));
        type(form, R.id.edtFName, "Vikram");
        click(form, R.id.button_accept);
        assertEquals("Last Name can't be null", error(R.id.edtLName));
        type(form, R.id.edtLName, "Singh");
        click(form, R.id.button_accept);
        assertEquals("Please Select Category", error(R.id.spGender));
        select(1);
        click(form, R.id.button_accept);
        assertEquals("Invalid Mobile number", error(R.id.edtMobile));
        type(form, R.id.edtMobile, "9876500002");
        click(form, R.id.button_accept);
        assertEquals("Address can't be null", error(R.id.edtAddress));
        type(form, R.id.edtAddress, "4 Park Street");
        // A five-digit PIN is refused; the six-digit one typed next is accepted.
        type(form, R.id.edtPincode, "11000");
        click(form, R.id.button_accept);
        assertEquals("Invalid PIN code", error(R.id.edtPincode));
        type(form, R.id.edtPincode, "110001");
        click(form, R.id.button_accept);
        assertEquals("School Name can't be null", error(R.id.edtSchoolName));
        // Every submit was refused, so the server still holds this user's earlier school name.
        assertEquals("Sunrise Public School", server.store.user("9876500002").get("schoolname"));
    }
}
