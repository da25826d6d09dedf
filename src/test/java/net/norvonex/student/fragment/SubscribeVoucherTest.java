/*
 * Tests voucher redemption on the student screens, run under Robolectric against the test server
 * that ServerTest provides. Each test signs a student in, starts activities from the intents the
 * app fires, and drives them by view id. It then checks both the screen (dialog messages, field
 * errors, result codes and extras) and what the server recorded in server.store. The server store
 * keeps its state across steps within a test, so a code redeemed early in a test counts as used by
 * the later steps.
 */
package net.norvonex.student.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import net.norvonex.ServerTest;
import net.norvonex.student.MainActivity;
import net.norvonex.student.R;
import net.norvonex.student.RequestVoucher;
import net.norvonex.student.widgets.DialogDismiss;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SubscribeVoucherTest extends ServerTest {

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly; it stops
     * at the first match and gives false for any other leaf view.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Types the code and taps Subscribe; returns the dialog's message, or null if the screen closed. */
    private static String redeem(SubscribeVoucher voucher, String code) {
        type(voucher.getWindow().getDecorView(), R.id.edtVoucherCode, code);
        click(voucher.getWindow().getDecorView(), R.id.button_accept);
        // Waits for either outcome: the screen finishing on success, or a showing DialogDismiss on
        // refusal; checking isShowing skips an earlier dialog that has already been dismissed.
        waitUntil(() -> voucher.isFinishing()
                || ShadowDialog.getLatestDialog() instanceof DialogDismiss && ShadowDialog.getLatestDialog().isShowing());
        if (voucher.isFinishing()) return null;
        String message = dialogMessage();
        // Dismissing here means the next redeem call cannot return at once with this old message.
        ShadowDialog.getLatestDialog().dismiss();
        return message;
    }

    @Test
    public void aRedeemedVoucherIsActivatedAndShownInMyPackage() {
        signIn("102");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("type", "0"));
        tapDrawerRow(main, R.id.navigation_drawer_items_list_linearLayout_subscribe_voucher);
        Intent started = nextStarted(main);
        assertStarted(SubscribeVoucher.class, started);
        // Started from the intent MainActivity built, so the screen sees the extras main passed.
        SubscribeVoucher voucher = start(SubscribeVoucher.class, started);
        assertEquals(null, redeem(voucher, "SCI6-4F7K-2Q9M"));
        // A successful redemption finishes with result code 1005; main is handed the same code
        // below.
        assertEquals(1005, shadowOf(voucher).getResultCode());
        Intent result = shadowOf(voucher).getResultIntent();
        assertEquals("1", result.getStringExtra("book_id"));
        assertEquals("Science Today 6", result.getStringExtra("book_name"));
        // The newest package row is the last in the list, so it is the one this redemption added.
        Map<String, String> pack = server.store.packages.get(server.store.packages.size() - 1);
        assertEquals("102", pack.get("studentid"));
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // Only the yyyy-MM-dd prefix is compared, so the time of day in Exp_Date does not matter:
        // expiry must fall on today's date one year ahead.
        assertTrue(pack.get("Exp_Date").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(nextYear.getTime())));

        // Delivers the result to main as the system would once SubscribeVoucher finishes.
        shadowOf(main).receiveResult(started, 1005, result);
        assertEquals(main.getString(R.string.package_activated_successfully), dialogMessage());
        Fragment myPackages = null;
        // Keeps the last MyPackages among main's fragments; the test fails with a
        // NullPointerException if there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyPackages) myPackages = fragment;
        }
        View list = myPackages.getView();
        // Polls, since the package list may fill after the dialog appears.
        waitUntil(() -> shows(list, "Science Today 6"));
    }

    @Test
    public void aBlankInvalidUsedOrAlreadyActiveCodeIsRefused() {
        signIn("102");
        // Student 102 uses this code first, so it counts as used when 101 tries it below.
        assertEquals(null, redeem(start(SubscribeVoucher.class, null), "SCI6-4F7K-2Q9M"));

        signIn("101");
        SubscribeVoucher voucher = start(SubscribeVoucher.class, null);
        type(voucher.getWindow().getDecorView(), R.id.edtVoucherCode, "  ");
        click(voucher.getWindow().getDecorView(), R.id.button_accept);
        // Whitespace-only input counts as blank; the error is set on the field and no dialog is
        // awaited.
        assertEquals("Voucher Code can't be blank", ((TextView) voucher.findViewById(R.id.edtVoucherCode)).getError().toString());
        assertEquals(voucher.getString(R.string.package_invalid), redeem(voucher, "SCI6-0000-0000"));
        assertEquals(voucher.getString(R.string.package_already_active), redeem(voucher, "SCI6-4F7K-2Q9M"));
        assertEquals(voucher.getString(R.string.package_already_active), redeem(voucher, "9788100000028"));
        // None of the refused attempts left 101 with more than one stored package.
        assertEquals(1, server.store.packages.stream().filter(p -> p.get("studentid").equals("101")).count());
    }

    @Test
    public void aVoucherRequestIsSentWithTheUsersContactNumber() {
        signIn("101");
        SubscribeVoucher voucher = start(SubscribeVoucher.class, null);
        // Text typed here must be gone after the request screen returns.
        type(voucher.getWindow().getDecorView(), R.id.edtVoucherCode, "ABC");
        click(voucher.getWindow().getDecorView(), R.id.button_request_code);
        Intent started = nextStarted(voucher);
        RequestVoucher request = start(RequestVoucher.class, started);
        View form = request.getWindow().getDecorView();
        click(form, R.id.button_send);
        assertEquals("Please Enter Description", ((TextView) form.findViewById(R.id.edtDescription)).getError().toString());
        // A blank description sends nothing to the server.
        assertTrue(server.store.requests.isEmpty());

        type(form, R.id.edtDescription, "I bought Science Today 6 but found no voucher in it.");
        click(form, R.id.button_send);
        assertEquals(request.getString(R.string.voucher_code_request_succes_msg), dialogMessage());
        Map<String, String> sent = server.store.requests.get(0);
        assertEquals("RequestForVoucher", sent.get("method"));
        // userLogin, ContactNo and Emailid come from the signed-in user's details, not from the
        // form; for this user both numbers are the same login number.
        assertEquals("9876500001", sent.get("userLogin"));
        assertEquals("9876500001", sent.get("ContactNo"));
        assertEquals("asha.rao@school.example", sent.get("Emailid"));
        assertEquals("I bought Science Today 6 but found no voucher in it.", sent.get("qrytxt"));
        // Accepting the success dialog finishes RequestVoucher.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.button_accept);
        assertTrue(request.isFinishing());
        // Passes RequestVoucher's result code back with no intent, as the system would.
        shadowOf(voucher).receiveResult(started, shadowOf(request).getResultCode(), null);
        assertEquals("", ((TextView) voucher.findViewById(R.id.edtVoucherCode)).getText().toString());
    }
}
