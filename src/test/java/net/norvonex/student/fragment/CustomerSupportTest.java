/*
 * Covers the Customer support, Contact us and About drawer pages for user 101. open creates the
 * signed-in MainActivity on its first call and reuses it after that, so one test can visit several
 * pages of the same activity. Sent queries are checked in the stub server's recorded requests.
 * Refusals show as a toast or a field error, with no request recorded. The contact actions are
 * checked through the intents the activity starts.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import java.util.Map;

import net.norvonex.ServerTest;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CustomerSupportTest extends ServerTest {

    private MainActivity main;

    /** Opens a drawer row of a signed-in MainActivity and returns the view of the page it shows. */
    private View open(int row, String tag) {
        // Lazy start: a second open in the same test taps another drawer row of the activity
        // already running.
        if (main == null) {
            signIn("101");
            main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        }
        tapDrawerRow(main, row);
        // Both the fragment and its view are awaited, because the view is what gets returned and
        // searched.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    @Test
    public void aQueryIsSentWithTheChosenReasonAndTheUsersContactNumber() {
        View form = open(R.id.navigation_drawer_items_list_linearLayout_customer_support, "CustomerSupport");
        Spinner reasons = form.findViewById(R.id.spDescription);
        // The reason list fills after a load, so five entries are awaited before one is selected.
        waitUntil(() -> reasons.getCount() == 5);
        // Entry 3 is expected to be sent as Related "Payment issue".
        reasons.setSelection(3);
        type(form, R.id.edtDescription, "My card was charged twice for one book.");
        click(form, R.id.button_send);
        assertEquals(main.getString(R.string.customer_surpport_succes_msg), dialogMessage());
        Map<String, String> sent = server.store.requests.get(0);
        assertEquals("CustomerSupport", sent.get("method"));
        assertEquals("Payment issue", sent.get("Related"));
        // The query carries the user's contact number as both userLogin and ContactNo, along with
        // the signed-in user's email.
        assertEquals("9876500001", sent.get("userLogin"));
        assertEquals("9876500001", sent.get("ContactNo"));
        assertEquals("asha.rao@school.example", sent.get("Emailid"));
        assertEquals("My card was charged twice for one book.", sent.get("qrytxt"));
    }

    @Test
    public void noReasonOrAnEmptyTextIsRefused() {
        View form = open(R.id.navigation_drawer_items_list_linearLayout_customer_support, "CustomerSupport");
        Spinner reasons = form.findViewById(R.id.spDescription);
        waitUntil(() -> reasons.getCount() == 5);
        // The spinner stays at its first entry, which counts as no reason chosen and is refused
        // with a toast.
        type(form, R.id.edtDescription, "The videos do not play.");
        click(form, R.id.button_send);
        assertEquals("Please Select Your Problem Type !!", ShadowToast.getTextOfLatestToast());
        reasons.setSelection(2);
        // A single space counts as empty text and gives an error on the field rather than a toast.
        type(form, R.id.edtDescription, " ");
        click(form, R.id.button_send);
        assertEquals("Please Enter some Disc", ((TextView) form.findViewById(R.id.edtDescription)).getError().toString());
        // Neither refused attempt reaches the server.
        assertTrue(server.store.requests.isEmpty());
    }

    @Test
    public void contactUsCallsAndMailsSupportAndAboutTellsOfTheApp() {
        // With CALL_PHONE granted, the call row starts an ACTION_CALL intent directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        View contact = open(R.id.navigation_drawer_items_list_linearLayout_contact_us, "ContactUs");
        click(contact, R.id.layCallWarrantyBazzar);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0100 5550100", call.getDataString());
        click(contact, R.id.laySendEmail);
        // The started intent wraps the mail intent, which is taken from its EXTRA_INTENT extra.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@books.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Reuses main from the contact page, so this taps the About row of the same activity.
        View about = open(R.id.navigation_drawer_items_list_linearLayout_about, "About");
        assertTrue(((TextView) about.findViewById(R.id.txtAbout)).getText().toString().contains("voucher code"));
    }
}
