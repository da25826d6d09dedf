/*
 * Walks one profile round trip for user 101. The Profile drawer page shows the server's details
 * and its edit button starts Editprofile. Saving there updates the stub store, and the activity
 * result passed back to MainActivity brings up the success dialog. The Editprofile intent is the
 * one MainActivity started, so it carries the same extras the real flow gives it.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Map;

import net.norvonex.ServerTest;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.Editprofile;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import studyws.Store;

public class ProfileTest extends ServerTest {

    @Test
    public void theProfileShowsTheServersDetailsAndEditingThemUpdatesTheServer() {
        signIn("101");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        tapDrawerRow(main, R.id.navigation_drawer_items_list_linearLayout_profile);
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Profile") != null);
        Fragment profile = main.getSupportFragmentManager().findFragmentByTag("Profile");
        View view = profile.getView();
        // The details arrive after a load, so the page is polled until the name shows.
        waitUntil(() -> text(view, R.id.txtFName1).equals("Asha Rao"));
        assertEquals("Female", text(view, R.id.txtUserSex1));
        assertEquals("12 Lake Road", text(view, R.id.txtUserAddress1));
        assertEquals("570001", text(view, R.id.txtPostalCode1));
        assertEquals("Green Valley School", text(view, R.id.txtSchoolName1));
        assertEquals("Teacher", text(view, R.id.txtUsercategory1));
        // After the profile loads, the stored USERPASSWD value is expected to be "N/A".
        assertEquals("N/A", new SharedPreferanceData(main).getSharedValue("USERPASSWD"));

        click(view, R.id.btnEdit);
        Intent edit = nextStarted(main);
        assertStarted(Editprofile.class, edit);
        // setup runs the activity through create, start and resume, so its form is filled before
        // it is read.
        ActivityController<Editprofile> controller = Robolectric.buildActivity(Editprofile.class, edit).setup();
        Editprofile editprofile = controller.get();
        View form = editprofile.getWindow().getDecorView();
        // The edit form holds only the first name, while the profile showed "Asha Rao".
        assertEquals("Asha", text(form, R.id.edtFName));
        type(form, R.id.edtAddress, "7 Hill View Road");
        click(form, R.id.button_accept);
        // The activity finishes once the save is done, so the store is checked only after that.
        waitUntil(editprofile::isFinishing);
        Map<String, String> user = Store.find(server.store.users, "id", "101");
        assertEquals("7 Hill View Road", user.get("address"));
        // Only the address was changed, so gender and contact number must be kept rather than
        // cleared.
        assertEquals("Female", user.get("gender"));
        assertEquals("9876500001", user.get("contact_no"));

        // The result Editprofile set is passed to MainActivity by hand, since nothing else
        // delivers it here.
        shadowOf(main).receiveResult(edit, shadowOf(editprofile).getResultCode(), null);
        assertEquals("Profile has been updated Successfully !!", dialogMessage());
    }
}
