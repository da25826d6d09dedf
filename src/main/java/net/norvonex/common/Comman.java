/*
 * A grab-bag of Android helpers for a student app: network and device checks, dialog display, date
 * and month conversions, input checks, Base64 image coding, file paths, a broadcast to another app
 * and price banding. The date helpers work as a chain: splitString breaks "day Month year" text,
 * the month tables map English month names to numbers and back, and the current-date methods
 * format now with "yyyy-MM-dd HH:mm:ss" and then split that text on the space and the dashes. The
 * constructor fills Defs.webMethodName with the web-service operation names, so that table is
 * ready whenever a Comman exists. No fields are held; every method works only on its arguments and
 * the Android context passed in.
 */
package net.norvonex.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.norvonex.student.widgets.DialogDismiss;

public class Comman {

    /**
     * It tests only that the connectivity service reports an active network. It does not check
     * that this network is connected or can reach a server.
     */
    public boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The dialog's accept listener does nothing itself, so pressing accept only leaves whatever
     * DialogDismiss does on its own.
     */
    public void alertDialog(Context ctx, String title, String message) {
        DialogDismiss dialog = new DialogDismiss(ctx, title, message);
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

            public void onClick(View v) {
            }
        });
        dialog.show();
    }

    /**
     * The dialog is built with ctx, but pressing accept finishes the separately passed activity,
     * so the caller decides which screen closes.
     */
    public void alertDialogClose(final Activity activity, Context ctx,
                                 String title, String message) {
        DialogDismiss dialog = new DialogDismiss(ctx, title, message);
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                activity.finish();

            }
        });
        dialog.show();
    }


    /**
     * The match is exact and case-sensitive, so "male" is returned unchanged rather than as "1". A
     * null argument throws NullPointerException.
     */
    public String getGenderId(String gerderValue) {
        if (gerderValue.equals("Male")) {
            return "1";
        } else if (gerderValue.equals("Female")) {
            return "2";
        } else {
            return gerderValue;
        }

    }

    /**
     * Same rule as getGenderId: exact names map to "1" to "3", and any other text, including an id
     * that is already numeric, passes through unchanged.
     */
    public String getCategoryId(String category) {
        if (category.equals("Teacher")) {
            return "1";
        } else if (category.equals("Student")) {
            return "2";
        } else if (category.equals("Sales")) {
            return "3";
        } else {
            return category;
        }

    }


    /**
     * Filling the web method table here means any code that builds a Comman can look up operation
     * names straight away. Building it again puts the same keys and values.
     */
    public Comman() {
        addWebServiceMethod();
    }

    /**
     * A missing package name is turned into an unchecked RuntimeException, so callers get no
     * checked exception to handle.
     */
    public int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Only the exact LARGE size class passes the first test, so an XLARGE screen returns false.
     * When the size is LARGE the context is cast to Activity, so passing an application context
     * then throws ClassCastException. A density outside the listed ones, such as 480, also gives
     * false.
     */
    public boolean isTabletDevice(Context activityContext) {
        // Verifies if the Generalized Size of the device is LARGE to be
        // considered a Tablet
        boolean large = ((activityContext.getResources()
                .getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        // If Large, checks if the Generalized Density is one of the listed ones
        if (large) {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = (Activity) activityContext;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // MDPI=160, DEFAULT=160, DENSITY_HIGH=240, DENSITY_MEDIUM=160,
            // DENSITY_TV=213, DENSITY_XHIGH=320
            if (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                return true;
            }
        }
        return false;
    }

    /**
     * Input must be "day MonthName year" separated by spaces. Example: "5 March 2015" gives
     * "2015-03-5": the month is zero-padded by changeWordInMonthWithZero_ but the day is not. Any
     * parse or index failure returns null.
     */
    public String getDateFromFieldWithoutMonthZero_(String dateandMonth) {

        try {
            ArrayList<String> dateMonth = splitString(dateandMonth, " ");
            int date = Integer.parseInt(dateMonth.get(0));
            String monthName = dateMonth.get(1);
            int year = Integer.parseInt(dateMonth.get(2));

            String monthNum = "";

            monthNum = changeWordInMonthWithZero_(monthName);

            // build yyyy - mm - dd
            String formattedDate = year + "-" + monthNum + "-" + date;
            return formattedDate;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Names must match exactly in English with a capital first letter. An unknown name yields "0",
     * a single character, unlike the two-digit results.
     */
    public String changeWordInMonthWithZero_(String month) {

        String monthNum = "";

        if (month.equals("January")) {
            monthNum = "01";
        } else if (month.equals("February")) {
            monthNum = "02";
        } else if (month.equals("March")) {
            monthNum = "03";
        } else if (month.equals("April")) {
            monthNum = "04";
        } else if (month.equals("May")) {
            monthNum = "05";
        } else if (month.equals("June")) {
            monthNum = "06";
        } else if (month.equals("July")) {
            monthNum = "07";
        } else if (month.equals("August")) {
            monthNum = "08";
        } else if (month.equals("September")) {
            monthNum = "09";
        } else if (month.equals("October")) {
            monthNum = "10";
        } else if (month.equals("November")) {
            monthNum = "11";
        } else if (month.equals("December")) {
            monthNum = "12";

        } else {
            monthNum = "0";
        }
        return monthNum;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a non-Activity context such as
     * the application context. If the start fails, a short toast is shown instead of an exception.
     */
    public void openSetting(Context applicationContext) {
        try {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            applicationContext.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(applicationContext, "Unable to Open Settings",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss...". Example: "2015-01-19 12:42:25.0" gives ["19 January 2015",
     * "12:42:25"]; the substring cuts anything after eight characters of time.
     */
    public ArrayList<String> setInitDate(String date) {
        String[] splitMainDate = date.split(" ");
        String[] splitDate = splitMainDate[0].split("-");
        int year = 1, month = 1, day = 1;
        // Only the number parsing is guarded. A string with no space part, or a time shorter than
        // eight characters, throws outside this try instead of returning null.
        try {
            year = Integer.parseInt(splitDate[0].trim());
            month = Integer.parseInt(splitDate[1].trim());
            day = Integer.parseInt(splitDate[2].trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String finalDate = day + " " + changeMonthInWord(month) + " " + year;

        String fulltime = splitMainDate[1];
        String time = fulltime.substring(0, 8);
        ArrayList<String> finalInitDate = new ArrayList<String>();
        finalInitDate.add(finalDate);
        finalInitDate.add(time);
        return finalInitDate;

    }

    /**
     * spiterType is used as a regular expression by String.split, and each piece is trimmed.
     * Example: "13 - July - 2015" split on "-" gives ["13", "July", "2015"]. Null is returned only
     * when an exception occurs, such as for a null input.
     */
    public ArrayList<String> splitString(String actualString, String spiterType) {

        // actualString = 13 - july - 2015
        try {
            String[] tempString = null;
            ArrayList<String> afterSpliter = new ArrayList<String>();
            tempString = actualString.split(spiterType);
            for (int i = 0; i < tempString.length; i++) {
                String temp = tempString[i].trim();
                afterSpliter.add(temp);
            }
            return afterSpliter;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Pads both day and month to two digits. Example: "5 March 2015" gives "2015-03-05". An
     * unknown month name becomes 0 and then "00". Any failure prints the stack trace and returns
     * null.
     */
    public String getDateFromField(String dateandMonth) {

        try {
            ArrayList<String> dateMonth = splitString(dateandMonth, " ");
            int date = Integer.parseInt(dateMonth.get(0));
            String monthName = dateMonth.get(1);
            int year = Integer.parseInt(dateMonth.get(2));

            String monthNum = "";

            // setting 0 in month

            monthNum = String.valueOf(changeWordInMonth(monthName));
            String dt = String.valueOf(date);
            if (dt.length() < 2) {
                dt = "0" + dt;
            }
            if (monthNum.length() < 2) {
                monthNum = "0" + monthNum;
            }

            // build yyyy - mm - dd
            String formattedDate = year + "-" + monthNum + "-" + dt;
            return formattedDate;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Numeric twin of changeWordInMonthWithZero_; unknown or wrongly cased names return 0.
     */
    public int changeWordInMonth(String month) {

        int monthNum = 0;

        if (month.equals("January")) {
            monthNum = 1;
        } else if (month.equals("February")) {
            monthNum = 2;
        } else if (month.equals("March")) {
            monthNum = 3;
        } else if (month.equals("April")) {
            monthNum = 4;
        } else if (month.equals("May")) {
            monthNum = 5;
        } else if (month.equals("June")) {
            monthNum = 6;
        } else if (month.equals("July")) {
            monthNum = 7;
        } else if (month.equals("August")) {
            monthNum = 8;
        } else if (month.equals("September")) {
            monthNum = 9;
        } else if (month.equals("October")) {
            monthNum = 10;
        } else if (month.equals("November")) {
            monthNum = 11;
        } else if (month.equals("December")) {
            monthNum = 12;

        } else {
            monthNum = 0;
        }
        return monthNum;
    }

    /**
     * Formats now, then splits the text back into numbers so the month can be written as a word.
     * Example: variable 0 gives "19 January 2015"; any other value gives "19 January 2015
     * 12:42:25".
     */
    public String getCurrentDate(int variable) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedCurrentDate = df.format(c.getTime());

        String[] splitDate = formattedCurrentDate.split(" ");
        String[] dateArray = splitDate[0].split("-");

        int year = 1, month = 1, day = 1;
        try {
            year = Integer.parseInt(dateArray[0].trim());
            month = Integer.parseInt(dateArray[1].trim());
            day = Integer.parseInt(dateArray[2].trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String currentDate;
        if (variable == 0) {
            currentDate = day + " " + changeMonthInWord(month) + " " + year;
        } else {
            currentDate = day + " " + changeMonthInWord(month) + " " + year
                    + " " + splitDate[1];
        }
        return currentDate;

    }

    /**
     * Returns the 24-hour time of day, such as "12:42:25", by taking the part after the space.
     */
    public String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedCurrentDate = df.format(c.getTime());

        // 2015-01-19 12:42:25
        String[] splitDate = formattedCurrentDate.split(" ");

        return splitDate[1];

    }

    /**
     * Works the same as setInitDate, with the same input rules and the same eight-character time
     * cut.
     */
    public ArrayList<String> convertDateToMonth(String date) {
        String[] splitMainDate = date.split(" ");

        String[] splitDate = splitMainDate[0].split("-");

        // now formate = 2015-01-19 12:42:25 convert in 19 January 2015 12:42:25

        int year = 1, month = 1, day = 1;
        try {
            year = Integer.parseInt(splitDate[0].trim());
            month = Integer.parseInt(splitDate[1].trim());
            day = Integer.parseInt(splitDate[2].trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String finalDate = day + " " + changeMonthInWord(month) + " " + year;

        String fulltime = splitMainDate[1];
        String time = fulltime.substring(0, 8);
        ArrayList<String> finalInitDate = new ArrayList<String>();
        finalInitDate.add(finalDate);
        finalInitDate.add(time);

        return finalInitDate;

    }


    /**
     * Counts calendar-month boundaries only and ignores the day of month. Example: "2015-01-31" to
     * "2015-03-01" gives 0*12 + (2 - 0) = 2. Calendar.MONTH is zero-based, but that cancels in the
     * difference. A parse failure returns 0, which callers cannot tell apart from "same month".
     */
    public int monthDiff(String bought, String expired, String formate) {

        int diff = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(formate);
        try {
            Date d1 = sdf.parse(bought);
            Date d2 = sdf.parse(expired);
            Calendar start = new GregorianCalendar();
            start.setTime(d1);
            Calendar end = new GregorianCalendar();
            end.setTime(d2);

            int month1 = (end.get(Calendar.YEAR) - start
                    .get(Calendar.YEAR)) * 12;
            int month2 = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
            int mon1 = month1 + month2;
            diff = mon1;

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return diff;
    }

    /**
     * Any value outside 1 to 12 gives an empty string, so formatted dates built from it show only
     * day and year.
     */
    public String changeMonthInWord(int month) {
        String monthWord = "";
        if (month == 1) {
            monthWord = "January";
        } else if (month == 2) {
            monthWord = "February";
        } else if (month == 3) {
            monthWord = "March";
        } else if (month == 4) {
            monthWord = "April";
        } else if (month == 5) {
            monthWord = "May";
        } else if (month == 6) {
            monthWord = "June";
        } else if (month == 7) {
            monthWord = "July";
        } else if (month == 8) {
            monthWord = "August";
        } else if (month == 9) {
            monthWord = "September";
        } else if (month == 10) {
            monthWord = "October";
        } else if (month == 11) {
            monthWord = "November";
        } else if (month == 12) {
            monthWord = "December";
        } else {
            monthWord = "";
        }

        return monthWord;
    }

    /**
     * Returns only the date part of now, such as "2015-01-19".
     */
    public String getCurrentDateCal() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedCurrentDate = df.format(c.getTime());

        // 2015-01-19 12:42:25
        String[] splitDate = formattedCurrentDate.split(" ");
        String fullDate = splitDate[0];

        return fullDate;

    }

    //---------------------------------------------------------------email
    // utils
    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();

    }

    public boolean isMobileNumber(String mobileNumber) {
        try {

            // The parse serves only as a digits check: non-numeric text, or a number too long for
            // a long, jumps to the catch and returns false. A leading plus sign is accepted by
            // Long.parseLong, which lets the thirteen-character "+91" form through.
            Long mbleNumber = Long.valueOf(Long.parseLong((mobileNumber)));
            if (mobileNumber.length() == 10) {
                return true;
            } else if ((mobileNumber.length() == 12)
                    && (mobileNumber.startsWith("91"))) {
                return true;
            } else if ((mobileNumber.length() == 13)
                    && (mobileNumber.startsWith("+91"))) {
                return true;
            }
        } catch (Exception nfe) {
            return false;
        }
        return false;
    }

    /**
     * Returns true when the current date falls at most two calendar months after the bought date,
     * when it falls before it, or when parsing fails, since monthDiff then gives 0. Example:
     * bought "2015-01-10", current "2015-04-01" gives 3 and so false.
     */
    public boolean phoneBoughtdate(String boughtdate, String currentDate) {
        int diff;
        diff = monthDiff(boughtdate, currentDate, "yyyy-MM-dd");

        boolean nodeFlag = true;
        if (diff <= 0) {
            nodeFlag = true;

        } else if (diff >= 0 && diff <= 2) {
            nodeFlag = true;
        } else {
            nodeFlag = false;
        }

        return nodeFlag;
    }

//******encode to base 64*******//

    /*Encoding Common*/
    public String encodeTobase64(Bitmap image)
    {
        // PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT output
        // contains line breaks, which decodeBase64 accepts because it decodes with the same flag.
        Bitmap immagex=image;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);

        return imageEncoded;
    }
    /*Decoding Common*/
    public Bitmap decodeBase64(String input)
    {
        // Malformed Base64 throws IllegalArgumentException. Bytes that are not an image make
        // decodeByteArray return null.
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        // Round trip with encodeTobase64: a string produced there decodes back to a bitmap of the
        // same pixels.
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
//*****add the given number of days to the given date*******//

    public String addDays(String dateString,int days) {

        // "12-30-2015" with 3 gives "01-02-2016". Negative days go backwards.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "MM-dd-yyyy");

        // If parsing fails, the calendar still holds the current time, so the days are added to
        // today instead of to the given date.
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(java.util.Calendar.DAY_OF_MONTH, days);
        return  dateFormat.format(calendar.getTime());

    }

/*
    *Common function $webservice's method
*/

    public void addWebServiceMethod() {


        // Keys run from 0 to 46 without gaps. Callers look up an operation name by these numbers,
        // so changing a key or its text changes which server operation that number selects.
        Defs.webMethodName.put(0, "Select_board");
        Defs.webMethodName.put(1, "login");
        Defs.webMethodName.put(2, "registration");
        Defs.webMethodName.put(3, "ClassBoardWithId");
        Defs.webMethodName.put(4, "SubjectBoard");
        Defs.webMethodName.put(5, "BookBoard");
        Defs.webMethodName.put(6, "Ebook_pdf");
        Defs.webMethodName.put(7, "Lesson_pdf");
        Defs.webMethodName.put(8, "worksheet_pdf");
        Defs.webMethodName.put(9, "question_bank_pdf");
        Defs.webMethodName.put(10, "solution_pdf");
        Defs.webMethodName.put(11, "sltchapter");
        Defs.webMethodName.put(12, "qtype");
        Defs.webMethodName.put(13, "sltQtype");
        Defs.webMethodName.put(14, "mybooklist");
        Defs.webMethodName.put(15, "my_pack_trans");

        Defs.webMethodName.put(16, "Video_Lesson");
        Defs.webMethodName.put(17, "Animated_Lesson");

        Defs.webMethodName.put(18, "ForgetPassword");
        Defs.webMethodName.put(19, "ChangePassword");

        Defs.webMethodName.put(20, "ViewProfile");
        Defs.webMethodName.put(21, "UpdateProfile");
        Defs.webMethodName.put(22, "createinvoice");
        Defs.webMethodName.put(23, "Voucher_Code");
        Defs.webMethodName.put(24, "Reason_List");
        Defs.webMethodName.put(25, "CustomerSupport");


        Defs.webMethodName.put(26, "RequestForVoucher");
        Defs.webMethodName.put(27, "Video_Path");
        Defs.webMethodName.put(28, "SearchBook");
        Defs.webMethodName.put(29, "CheckBookContent");
        Defs.webMethodName.put(30, "VideoAndPdfPath");


        Defs.webMethodName.put(31, "CheckStatus");
        Defs.webMethodName.put(32, "loginStatus");

        Defs.webMethodName.put(33, "CheckPaymentMode");

        Defs.webMethodName.put(34, "SocialLogin");
        Defs.webMethodName.put(35, "EmailLogin");

        Defs.webMethodName.put(36, "ValidLogin");
        Defs.webMethodName.put(37, "MobileLogin");

        Defs.webMethodName.put(38, "userDetailswithID");
        Defs.webMethodName.put(39, "MobileVerify");

        Defs.webMethodName.put(40, "subscribeIsbn");
        Defs.webMethodName.put(41, "Troubleinlogin");

        Defs.webMethodName.put(42, "nemat");

        Defs.webMethodName.put(43, "loginNew");
        Defs.webMethodName.put(44, "registrationNew");
        Defs.webMethodName.put(45, "forgetPasswordNew");
        Defs.webMethodName.put(46, "validateOtp");

    }

    /**
     * A null view does nothing. Otherwise the keyboard is hidden for the window that the view
     * belongs to.
     */
    public void hideSoftKeyBoard(Context context, View mEditTextLogin) {

        if (mEditTextLogin != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditTextLogin.getWindowToken(), 0);
        }
    }

    /**
     * Builds the DC folder under the public Documents directory and creates an empty file there if
     * none exists. The absolute path is returned even when directory or file creation failed; null
     * comes back only if an exception occurs before the path is built.
     */
    public String createPath(String downloadFileName) {
        String finalFilePath = null;
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOCUMENTS) + "/DC/");
            if (!file.exists()) {
                file.mkdirs();
            }
            System.out.println(" folder " + file);
            File file2 = new File(file, downloadFileName);
            System.out.println(" downloadFileName " + downloadFileName);

            try {
                file2.createNewFile();

            } catch (IOException e) {

                e.printStackTrace();
            }
            finalFilePath = file2.getAbsolutePath();

            return finalFilePath;

        } catch (Exception e) {
            return finalFilePath;
        }

    }

    /**
     * Both ends are included. Example: begin 1, end 6 gives nextInt(6) in 0..5, plus 1, so 1..6.
     * If end is less than begin, the bound is not positive and nextInt throws.
     */
    public Integer randomNumber(int begin, int end) {

        Random rand = new Random();
        int r = rand.nextInt((end - begin) + 1) + begin;
        return r;
    }

    /**
     * The telephony service may report no number, so null can come back either from that or from a
     * caught exception such as a missing permission.
     */
    public String getMobileNumber(Context c) {

        String phoneNumber = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = mTelephonyMgr.getLine1Number();
        } catch (Exception e) {
            return null;
        }
        return phoneNumber;
    }

    /**
     * The explicit component sends the broadcast to one receiver in one package, and
     * FLAG_INCLUDE_STOPPED_PACKAGES lets it reach that app even while it is stopped. The receiver
     * reads values by these keys: userId is sent as user_name, userType as user_mobile and
     * userPlateformName as type.
     */
    public void sendDataToBroadCast(Context context, String data, String userId, String userEmail, String userType, String userPlateformName) {
        Intent i = new Intent();
        i.setAction("com.pkg.nit.perform.Ruby.gd");
        i.putExtra("data", data);
        i.putExtra("user_name", userId);
        i.putExtra("user_email", userEmail);
        i.putExtra("user_mobile", userType);
        i.putExtra("type", userPlateformName);
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        i.setComponent(new ComponentName("com.example.reader", "com.example.reader.MeritBoxReader"));
        context.sendBroadcast(i);

    }


    /**
     * Any price below 500, including zero and negatives, maps to "500"; a band takes the price it
     * starts at, so 500 is "500-1000". Prices of 25000 and above return null, so callers must
     * handle a null band.
     */
    public String priceRange(int price) {

        // Branches are tested top to bottom and the first match wins. Example: 17250 fails every
        // test below 17000 and then returns "17000-17500".
        if (price < 500) {
            return "500";
        } else if (price >= 500 && price < 1000) {
            return "500-1000";
        } else if (price >= 1000 && price < 1500) {
            return "1000-1500";
        } else if (price >= 1500 && price < 2000) {
            return "1500-2000";
        } else if (price >= 2000 && price < 2500) {
            return "2000-2500";
        } else if (price >= 2500 && price < 3000) {
            return "2500-3000";
        } else if (price >= 3000 && price < 3500) {
            return "3000-3500";
        } else if (price >= 3500 && price < 4000) {
            return "3500-4000";
        } else if (price >= 4000 && price < 4500) {
            return "4000-4500";
        } else if (price >= 4500 && price < 5000) {
            return "4500-5000";
        } else if (price >= 5000 && price < 5500) {
            return "5000-5500";
        } else if (price >= 5500 && price < 6000) {
            return "5500-6000";
        } else if (price >= 6000 && price < 6500) {
            return "6000-6500";
        } else if (price >= 6500 && price < 7000) {
            return "6500-7000";
        } else if (price >= 7000 && price < 7500) {
            return "7000-7500";
        } else if (price >= 7500 && price < 8000) {
            return "7500-8000";
        } else if (price >= 8000 && price < 8500) {
            return "8000-8500";
        } else if (price >= 8500 && price < 9000) {
            return "8500-9000";
        } else if (price >= 9000 && price < 9500) {
            return "9000-9500";
        } else if (price >= 9500 && price < 10000) {
            return "9500-10000";
        } else if (price >= 10000 && price < 10500) {
            return "10000-10500";
        } else if (price >= 10500 && price < 11000) {
            return "10500-11000";
        } else if (price >= 11000 && price < 11500) {
            return "11000-11500";
        } else if (price >= 11500 && price < 12000) {
            return "11500-12000";
        } else if (price >= 12000 && price < 12500) {
            return "12000-12500";
        } else if (price >= 12500 && price < 13000) {
            return "12500-13000";
        } else if (price >= 13000 && price < 13500) {
            return "13000-13500";
        } else if (price >= 13500 && price < 14000) {
            return "13500-14000";
        } else if (price >= 14000 && price < 14500) {
            return "14000-14500";
        } else if (price >= 14500 && price < 15000) {
            return "14500-15000";
        } else if (price >= 15000 && price < 15500) {
            return "15000-15500";
        } else if (price >= 15500 && price < 16000) {
            return "15500-16000";
        } else if (price >= 16000 && price < 16500) {
            return "16000-16500";
        } else if (price >= 16500 && price < 17000) {
            return "16500-17000";
        } else if (price >= 17000 && price < 17500) {
            return "17000-17500";
        } else if (price >= 17500 && price < 18000) {
            return "17500-18000";
        } else if (price >= 17000 && price < 17500) {
            return "17000-17500";
        } else if (price >= 17500 && price < 18000) {
            return "17500-18000";
        } else if (price >= 17000 && price < 17500) {
            return "17000-17500";
        } else if (price >= 17500 && price < 18000) {
            return "17500-18000";
        } else if (price >= 18000 && price < 18500) {
            return "18000-18500";
        } else if (price >= 18500 && price < 19000) {
            return "18500-19000";
        } else if (price >= 19000 && price < 19500) {
            return "19000-19500";
        } else if (price >= 19500 && price < 20000) {
            return "19500-20000";
        } else if (price >= 20000 && price < 20500) {
            return "20000-20500";
        } else if (price >= 20500 && price < 21000) {
            return "20500-21000";
        } else if (price >= 21000 && price < 21500) {
            return "21000-21500";
        } else if (price >= 21500 && price < 22000) {
            return "21500-22000";
        } else if (price >= 22000 && price < 22500) {
            return "22000-22500";
        } else if (price >= 22500 && price < 23000) {
            return "22500-23000";
        } else if (price >= 23000 && price < 23500) {
            return "23000-23500";
        } else if (price >= 23500 && price < 24000) {
            return "23500-24000";
        } else if (price >= 24000 && price < 24500) {
            return "24000-24500";
        } else if (price >= 24500 && price < 25000) {
            return "24500-25000";
        } else {
            return null;
        }

    }

}
