/*
 * Lets the user subscribe to a book by typing a voucher code, sent with the stored USERID to the
 * same web method that ScanQR uses for 13-character codes. onCreate runs initialise, which finds
 * the views, creates shared, comman and pbbar, and wires the listeners, and then logs the screen
 * event. The accept button and the keyboard Go action both go through sendSubcribe, which checks
 * network and blank input before calling the service. On status 1 the book name and id are
 * returned to the caller with result code 1005 and the activity finishes; other statuses show an
 * alert. The request-code button opens RequestVoucher and clears the field when it returns 1000.
 */
package net.norvonex.student.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.R;
import net.norvonex.student.ReadBook;
import net.norvonex.student.RequestVoucher;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class SubscribeVoucher extends Activity implements WebService.WebServiceInterface {
    private Typeface roboto;
    private MaterialEditText edtVoucher;
    private TextView txtApphead, txtNote;
    private RelativeLayout layBack;
    private ButtonFlat btnOk, btnRequest;
    private ProgressDialog pbbar = null;
    private Comman comman = null;
    private SharedPreferanceData shared = null;
    private LinearLayout laySubs, laySuccss;
    private TextView lblSuccess;
    private ButtonFlat btnViewBook;
    private String bookName, className, subjectName, bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be called before super.onCreate and setContentView, or the window feature cannot be
        // applied.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_subscribe_voucher);
        roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        // Must come before getSalesEvent, which needs shared and comman created inside initialise.
        initialise();

        getSalesEvent();
    }

    /**
     * Same log scheme as in ScanQR, tagged " SubscribeVoucher"; "N/A" means no log yet, so the
     * first entry replaces it.
     */
    private void getSalesEvent() {
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " SubscribeVoucher" + "\n");
        } else {
            String mSalesCurrentEvent = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1) + " SubscribeVoucher" + "\n";
            shared.saveSharedData("mSalesCurrentEvent", mSalesCurrentEvent);
        }
    }

    public void onUserSignIn(String UserName_Fcm) {

        // Only category "3" users are tracked; the comparison ignores case and surrounding spaces.
        if (!shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3")) {
            return;
        }

        //Tracker to track analytics
        Tracker t = GoogleAnalytics.getInstance(this).
                newTracker("UA-00000000-0");

        t.set("&uid", shared.getSharedValue("LOGINNAME"));
        t.setScreenName("Subscribe By Voucher");
        // Custom dimension 8 joins login and argument, e.g. LOGINNAME "abc" and UserName_Fcm "x"
        // give "abc=x".
        t.send(new HitBuilders.ScreenViewBuilder()
                        .setCustomDimension(8, shared.getSharedValue("LOGINNAME") + "=" + UserName_Fcm)
                        .build()
        );
    }


    private void findViews() {
        txtApphead = (TextView) findViewById(R.id.txtAppName);
        txtApphead.setTypeface(roboto);
        layBack = (RelativeLayout) findViewById(R.id.layBack);
        edtVoucher = (MaterialEditText) findViewById(R.id.edtVoucherCode);
        edtVoucher.setTypeface(roboto);
        txtNote = (TextView) findViewById(R.id.txtNoteVoucher);
        txtNote.setTypeface(roboto);
        btnOk = (ButtonFlat) findViewById(R.id.button_accept);
        btnRequest = (ButtonFlat) findViewById(R.id.button_request_code);


        btnViewBook = (ButtonFlat) findViewById(R.id.viewbook);
        lblSuccess = (TextView) findViewById(R.id.txtSuccess);

        laySubs = (LinearLayout) findViewById(R.id.laySubs);
        laySuccss = (LinearLayout) findViewById(R.id.laySuccess);

        // The screen opens in the entry state with the success layout hidden.
        showSubs();
        setNote();

    }

    private void setNote() {
        // Html.fromHtml renders the "Note:- " prefix in black, followed by the note string
        // resource.
        String mStr = "<font color='black'>Note:- </font>" + getString(R.string.subscribe_voucher_new_note);
        txtNote.setText(Html.fromHtml(mStr));


    }


    private void initialise() {
        findViews();
        getRefer();
        setOnClick();
    }

    private void getRefer() {
        shared = new SharedPreferanceData(this);
        comman = new Comman();
        pbbar = new ProgressDialog();
    }

    private void showSubs() {
        laySubs.setVisibility(View.VISIBLE);
        laySuccss.setVisibility(View.GONE);
    }

    private void hideSubs() {
        laySubs.setVisibility(View.GONE);
        laySuccss.setVisibility(View.VISIBLE);
    }

    private void sendSubcribe() {
        // The keyboard is hidden before the checks, so it closes even when the input is rejected
        // or the device is offline.
        comman.hideSoftKeyBoard(SubscribeVoucher.this, edtVoucher);
        if (comman.isNetworkAvailable(SubscribeVoucher.this)) {
            // checkNull marks the field with an error and stops blank input; the code is trimmed
            // before it is sent.
            if (checkNull()) {
                callSubscribeVoucher(edtVoucher.getText().toString().trim());
            }
        } else
            comman.alertDialog(SubscribeVoucher.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
    }

    private void setOnClick() {

        btnViewBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bookId is set only by a status 1 response, so before that the button does
                // nothing.
                if (bookId == null)
                    return;
                Intent intent = new Intent(SubscribeVoucher.this, ReadBook.class);
                intent.putExtra("_Bookid", "" + bookId);
                intent.putExtra("_BookName", bookName);
                intent.putExtra("_ClassName", className);
                intent.putExtra("_SubjectName", subjectName);
                intent.putExtra("_Type", "1");
                startActivity(intent);
            }
        });

        edtVoucher.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action submits; returning false for any other action keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    sendSubcribe();
                    return true;
                }
                return false;
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSubcribe();
            }
        });
        btnRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SubscribeVoucher.this, RequestVoucher.class);
                // Request code 1000 is checked again in onActivityResult.
                startActivityForResult(i, 1000);

            }
        });
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean checkNull() {
        if (edtVoucher.getText().toString().trim().equals("")) {
            edtVoucher.setError("Voucher Code can't be blank");
            return false;
        }
        return true;
    }

    private void callSubscribeVoucher(String voucherCode) {
        // The popup stays open until onWebServiceResultComplete closes it.
        pbbar.progressPopUp(SubscribeVoucher.this, "Loading...");

        LinkedHashMap<String, String> dataToSend = new LinkedHashMap<>();
        dataToSend.put("User_ID", shared.getSharedValue("USERID"));
        dataToSend.put("txtVoucherCode", voucherCode);
        Log.e("Send data", "send data " + dataToSend);
        new WebService(this, Defs.webMethodName.get(40)).execute(dataToSend);
    }

    @Override
    public void onWebServiceResultComplete(SoapObject result, String methodName) {
        Log.e("result", "Result " + result);
        if (pbbar != null)
            pbbar.closeProgressPopUp();
        // A null result means the call failed, not that the voucher was rejected.
        if (result == null) {
            comman.alertDialog(SubscribeVoucher.this, getString(R.string.network_problem_head), getString(R.string.network_problem));
        } else {
            // Every SoapObject child carries its own Status (1 success, 2 already active, 3
            // invalid); each non-success child shows its own alert.
            for (int j = 0; j < result.getPropertyCount(); j++) {
                Object object = result.getProperty(j);

                if (object instanceof SoapObject) {

                    try {
                        SoapObject objectData = (SoapObject) object;
                        String status = objectData.getProperty("Status").toString();
           /*             1-Success
                        2-Already Active
                        3-Invalid*/
                        if (status.equals("1")) {
                            hideSubs();
                            bookName = objectData.getProperty("book_name").toString();
                            className = objectData.getProperty("class_name").toString();
                            subjectName = objectData.getProperty("subject_name").toString();
                            // These fields are read later by the view-book click handler.
                            bookId = objectData.getProperty("id").toString();

                            Intent intent = new Intent();
                            intent.putExtra("book_name", bookName);
                            intent.putExtra("book_id", bookId);

                            // Result code 1005 with book_name and book_id is the same contract
                            // that ScanQR uses, so callers can handle both screens the same way.
                            setResult(1005, intent);
                            lblSuccess.setText("You have been successfully subscribed <b>" + bookName + "</b> of <b>" + className + "</b> <b>" + subjectName + "</b> subject");
                            lblSuccess.setVisibility(View.GONE);
                            finish();

                        } else if (status.equals("2")) {
                            comman.alertDialog(SubscribeVoucher.this, "Package", getString(R.string.package_already_active));
                        } else if (status.equals("3")) {
                            comman.alertDialog(SubscribeVoucher.this, "Package", getString(R.string.package_invalid));
                        } else {
                            comman.alertDialog(SubscribeVoucher.this, "Package", getString(R.string.something_went_wrong));
                        }
                    } catch (Exception e) {
                        // Also reached when an expected property such as Status or book_name is
                        // missing from a child.
                        comman.alertDialog(SubscribeVoucher.this, "Package", getString(R.string.something_went_wrong));

                    }

                }
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is cleared only when RequestVoucher returns result code 1000 for request 1000.
        if (requestCode == 1000 && resultCode == 1000) {
            edtVoucher.setText("");
        }
    }
}
