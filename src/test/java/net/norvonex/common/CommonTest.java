/*
 * Checks shared helpers against Robolectric's application context: SharedPreferanceData, the
 * ObjectSerializer round trip of the cached package list, Comman's date, e-mail, mobile and price
 * rules and its web-method table, and InputFilterMinMax.
 */
package net.norvonex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aKeyNeverSavedReadsAsNA() {
        SharedPreferanceData shared = new SharedPreferanceData(context);
        assertEquals("N/A", shared.getSharedValue("LoginStatus"));
        shared.saveSharedData("LoginStatus", "Success");
        // The read goes through a new instance, so the value must come from the stored
        // preferences; a key never saved reads as "N/A", not null.
        assertEquals("Success", new SharedPreferanceData(context).getSharedValue("LoginStatus"));
    }

    @Test
    public void aCachedPackageListComesBackAsSplashScreenReadsIt() throws Exception {
        TransactionBean bean = new TransactionBean();
        bean.setBookID("7");
        bean.setBookName("Science 6");
        ArrayList<TransactionBean> packages = new ArrayList<TransactionBean>();
        packages.add(bean);
        SharedPreferences prefs = context.getSharedPreferences("dash.db", Context.MODE_PRIVATE);
        prefs.edit().putString("MyPackages", new ObjectSerializer().serialize(packages)).commit();

        // The default is a serialized empty list, so a missing key deserializes to an empty
        // ArrayList, as the check below shows.
        ArrayList read = (ArrayList) new ObjectSerializer().deserialize(prefs.getString("MyPackages",
                new ObjectSerializer().serialize(new ArrayList<>())));
        assertEquals("Science 6", ((TransactionBean) read.get(0)).getBookName());
        ArrayList empty = (ArrayList) new ObjectSerializer().deserialize(
                new ObjectSerializer().serialize(new ArrayList<>()));
        assertTrue(empty.isEmpty());
    }

    @Test
    public void monthDiffCountsCalendarMonthsAndGivesZeroOnBadDates() {
        Comman comman = new Comman();
        // Months count by calendar: 31 Jan to 1 Feb gives 1 though the dates are one day apart, an
        // end before the start gives -3, and an unparsable date gives 0.
        assertEquals(1, comman.monthDiff("2015-01-31", "2015-02-01", "yyyy-MM-dd"));
        assertEquals(-3, comman.monthDiff("2016-03-01", "2015-12-15", "yyyy-MM-dd"));
        assertEquals(0, comman.monthDiff("not a date", "2015-12-15", "yyyy-MM-dd"));
    }

    @Test
    public void emailAndMobileRules() {
        Comman comman = new Comman();
        // An address needs a dotted domain and no spaces; a mobile number needs ten digits, and a
        // leading "+91" is also accepted.
        assertTrue(comman.emailValidator("ravi.kumar@school.in"));
        assertFalse(comman.emailValidator("ravi.kumar@school"));
        assertFalse(comman.emailValidator("ravi kumar@school.in"));
        assertTrue(comman.isMobileNumber("9876543210"));
        assertTrue(comman.isMobileNumber("+919876543210"));
        assertFalse(comman.isMobileNumber("987654321"));
        assertFalse(comman.isMobileNumber("98765abc10"));
    }

    @Test
    public void aPriceOnABandEdgeFallsInTheBandItStarts() {
        Comman comman = new Comman();
        // Bands are 500 wide and include their lower edge: 499 gives "500" and 500 opens
        // "500-1000"; 25000 maps to no band, so the result is null.
        assertEquals("500", comman.priceRange(499));
        assertEquals("500-1000", comman.priceRange(500));
        assertEquals("1000-1500", comman.priceRange(1000));
        assertEquals("24500-25000", comman.priceRange(24500));
        assertNull(comman.priceRange(25000));
    }

    @Test
    public void aNewCommanFillsTheWebMethodTable() {
        // The table is static, so it is cleared first and the check sees only what one constructor
        // adds.
        Defs.webMethodName.clear();
        new Comman();
        assertEquals("Select_board", Defs.webMethodName.get(0));
        assertEquals("forgetPasswordNew", Defs.webMethodName.get(45));
    }

    @Test
    public void theCountFilterTakesOnlyNumbersUpToTheMaximum() {
        InputFilterMinMax filter = new InputFilterMinMax(0, 12);
        android.text.SpannedString one = new android.text.SpannedString("1");
        // As an InputFilter, null keeps the typed text and "" rejects it: after "1", typing "2"
        // gives 12, within 0..12, while "3" gives 13 and "a" gives no number.
        assertEquals(null, filter.filter("2", 0, 1, one, 1, 1));
        assertEquals("", filter.filter("3", 0, 1, one, 1, 1));
        assertEquals("", filter.filter("a", 0, 1, one, 1, 1));
    }
}
