/*
 * Exercises AddtoCart, which keeps the cart in SharedPreferanceData: "cart_bookId" holds the ids
 * joined by '#' and "cart_count" holds the count. Each open() starts a new AddtoCart, so later
 * opens show what earlier ones saved. shown() turns the visible rows and the total into one string
 * for comparison. The tests cover adding and duplicates, SubjectBook's buy icon, removing rows
 * down to the empty panel, and the payment-mode dialog that leads to Comingsoon or
 * SubscribeVoucher.
 */
package net.norvonex.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import net.norvonex.ServerTest;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.fragment.SubscribeVoucher;
import net.norvonex.student.widgets.PaymentmodeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AddtoCartTest extends ServerTest {

    /**
     * The most recently opened cart, which saved() and pay() work on.
     */
    private AddtoCart cart;

    /** Opens the cart, adding the given book (id, name, price) or, with none, just showing it. */
    private View open(String... book) {
        Intent intent = new Intent();
        // Extras are set only when a book is given; with none the activity gets a null intent and
        // only lists the saved cart.
        if (book.length > 0) {
            intent.putExtra("_Bookid", book[0]).putExtra("_BookName", book[1]).putExtra("_BookPrice", book[2]);
        }
        cart = start(AddtoCart.class, book.length > 0 ? intent : null);
        // Idling the main looper lets work the activity posted during setup run before its views
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        return cart.getWindow().getDecorView();
    }

    /** The shown rows as "name price" lines, then "= total". */
    private static String shown(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) root.findViewById(R.id.lvClassList);
        StringBuilder rows = new StringBuilder();
        // Only rows laid out as ListView children are read, so every book must fit on screen to be
        // counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.txtBookName)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.txtPrice)).getText()).append('\n');
        }
        // The total follows "= " on the last line, with no newline after it.
        return rows + "= " + ((TextView) root.findViewById(R.id.tvTotalPrice)).getText();
    }

    private static void assertEmptyCart(View root) {
        assertEquals(View.GONE, root.findViewById(R.id.layMain).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layNoresultserver).getVisibility());
        assertEquals("No Book In Your Cart.", ((TextView) root.findViewById(R.id.txtNoresultnetwork)).getText().toString());
    }

    private String saved(String key) {
        // Reads through the cart activity's context, so the value is what AddtoCart stored.
        return new SharedPreferanceData(cart).getSharedValue(key);
    }

    @Test
    public void aBookIsAddedToTheSavedCartOnceAndListedWithTheTotal() {
        signIn("102");
        assertEquals("Maths Made Easy 6 300\n= 300", shown(open("3", "Maths Made Easy 6", "300")));
        // Adding book 4 at 180 after book 3 at 300 gives 300 + 180 = 480 and a saved count of 2.
        assertEquals("Maths Made Easy 6 300\nEnglish Reader 7 180\n= 480", shown(open("4", "English Reader 7", "180")));
        assertEquals("2", saved("cart_count"));

        // Re-adding book 3 only toasts; the rows, the total and the saved ids "3#4" stay the same,
        // and an open without extras shows the same cart.
        View again = open("3", "Maths Made Easy 6", "300");
        assertEquals("Maths Made Easy 6 Book Already Added!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Maths Made Easy 6 300\nEnglish Reader 7 180\n= 480", shown(again));
        assertEquals("3#4", saved("cart_bookId"));

        assertEquals("Maths Made Easy 6 300\nEnglish Reader 7 180\n= 480", shown(open()));
    }

    @Test
    public void theBookListsBuyIconPutsAnUnownedBookInTheCartAndOpensAnOwnedOne() {
        signIn("101");
        // For user 101 Science Today 6 is unowned and Living Science 6 is owned, so the same icon
        // leads to AddtoCart for one and to ReadBook for the other.
        SubjectBook books = start(SubjectBook.class, BrowseTest.subject("1", "Science", "1", "1"));
        BrowseTest.waitFor(books, "Science Today 6", "Living Science 6");
        ((View) shown(books, "Science Today 6").getParent()).findViewById(R.id.btn_buy).performClick();
        Intent add = nextStarted(books);
        assertStarted(AddtoCart.class, add);
        // The intent SubjectBook started is replayed into a new AddtoCart, which lists the book at
        // 250.
        cart = start(AddtoCart.class, add);
        assertEquals("Science Today 6 250\n= 250", shown(cart.getWindow().getDecorView()));

        ((View) shown(books, "Living Science 6").getParent()).findViewById(R.id.btn_buy).performClick();
        assertStarted(ReadBook.class, nextStarted(books));
    }

    @Test
    public void aRemovedRowLeavesTheSavedCartAndAnEmptyCartSaysSo() {
        signIn("102");
        // A new user's cart shows the empty panel and stores a count of 0.
        assertEmptyCart(open());
        assertEquals("0", saved("cart_count"));

        open("3", "Maths Made Easy 6", "300");
        View root = open("4", "English Reader 7", "180");
        ListView list = (ListView) root.findViewById(R.id.lvClassList);
        // Row 0 is Maths Made Easy 6; removing it changes both the shown list and the saved cart,
        // as the fresh open confirms.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        assertEquals("English Reader 7 180\n= 180", shown(root));
        assertEquals("English Reader 7 180\n= 180", shown(open()));
        assertEquals("1", saved("cart_count"));

        // cart now refers to the last opened activity, so its own list is used for the second
        // removal.
        list = (ListView) cart.findViewById(R.id.lvClassList);
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        // Removing the last row switches the same screen to the empty panel without reopening it.
        assertEmptyCart(cart.getWindow().getDecorView());
        assertEquals("0", saved("cart_count"));
        assertEmptyCart(open());
    }

    /** Opens the payment dialog from Place order, picks the spinner position and taps OK. */
    private PaymentmodeDialog pay(int position) {
        click(cart.getWindow().getDecorView(), R.id.btnPlaceOrder);
        // The dialog is taken as the latest one shown, and its accept button is searched from the
        // dialog's content view.
        PaymentmodeDialog dialog = (PaymentmodeDialog) ShadowDialog.getLatestDialog();
        assertEquals("Payment Mode", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ((Spinner) dialog.findViewById(R.id.spPaymentMode)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        click(dialog.findViewById(android.R.id.content), R.id.button_accept);
        return dialog;
    }

    @Test
    public void placeOrderNeedsAModeAndOpensComingsoonOrTheVoucherScreen() {
        signIn("102");
        open("3", "Maths Made Easy 6", "300");
        ShadowActivity shadow = shadowOf(cart);

        // Position 0 counts as no mode picked: the dialog stays open, the spinner's selected view
        // carries the error, and nothing is started.
        PaymentmodeDialog dialog = pay(0);
        assertTrue(dialog.isShowing());
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spPaymentMode);
        assertEquals("Please Select Payment Mode", ((TextView) spinner.getSelectedView()).getError().toString());
        assertNull(shadow.getNextStartedActivity());
        dialog.dismiss();

        // Positions 1 and 2 close the dialog and start Comingsoon, whose back layout finishes that
        // screen.
        for (int position : new int[]{1, 2}) {
            assertFalse(pay(position).isShowing());
            Intent comingsoon = shadow.getNextStartedActivity();
            assertStarted(Comingsoon.class, comingsoon);
            Comingsoon screen = start(Comingsoon.class, comingsoon);
            click(screen.getWindow().getDecorView(), R.id.layBack);
            assertTrue(screen.isFinishing());
        }

        // Position 3 starts SubscribeVoucher for a result with request code 1000.
        assertFalse(pay(3).isShowing());
        ShadowActivity.IntentForResult voucher = shadow.getNextStartedActivityForResult();
        assertStarted(SubscribeVoucher.class, voucher.intent);
        assertEquals(1000, voucher.requestCode);
    }
}
