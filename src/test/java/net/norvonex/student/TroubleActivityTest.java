/*
 * Checks the sign-in trouble form. report fills name, mobile and message, submits, reads the
 * dialog's message and dismisses it, so each call sees only its own dialog. The success test
 * checks the fields of the request the server recorded; the refusal test leaves one field empty at
 * a time and expects no request at all.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.Map;

import net.norvonex.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TroubleActivityTest extends ServerTest {

    /** Submits a report and returns the message of the dialog it gets. */
    private String report(String name, String mobile, String message) {
        TroubleActivity trouble = start(TroubleActivity.class, null);
        View root = trouble.getWindow().getDecorView();
        type(root, R.id.edit_name, name);
        type(root, R.id.edit_mobile, mobile);
        type(root, R.id.edit_message, message);
        click(root, R.id.btnSubmit);
        String shown = dialogMessage();
        ShadowDialog.getLatestDialog().dismiss();
        return shown;
    }

    /**
     * Resolves the string resource so expectations follow the app's own wording.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void aSignInProblemIsSentToTheServer() {
        assertEquals(text(R.string.your_reqeust_sent), report("Kiran Das", "9000000021", "The OTP never arrives."));
        Map<String, String> request = server.store.requests.get(0);
        assertEquals("Troubleinlogin", request.get("method"));
        assertEquals("9000000021", request.get("ContactNo"));
        // The name is sent under the Emailid key.
        assertEquals("Kiran Das", request.get("Emailid"));
        assertEquals("The OTP never arrives.", request.get("Trouble"));
    }

    @Test
    public void anEmptyNameMobileOrMessageIsRefused() {
        // A name of only a space is refused like an empty one.
        assertEquals(text(R.string.please_enter_name), report(" ", "9000000021", "No OTP"));
        assertEquals(text(R.string.please_enter_mobile), report("Kiran Das", "", "No OTP"));
        assertEquals(text(R.string.pleaes_enter_message), report("Kiran Das", "9000000021", ""));
        assertTrue(server.store.requests.isEmpty());
    }
}
