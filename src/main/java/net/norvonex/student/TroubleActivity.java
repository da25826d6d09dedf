/*
 * Collects a sign-in problem report and sends it to the server. Submitting first checks that the
 * name, mobile and message fields are not empty, then checks the network. It then shows a progress
 * popup and calls the web service at index 41 of Defs.webMethodName with the three trimmed values.
 * The callback closes the popup and shows one alert: a network problem for a null result, a server
 * issue for a nil reply, success for "1", or failure otherwise.
 */
package net.norvonex.student;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class TroubleActivity extends MasterActivity implements
        WebService.WebServiceInterface {

    private static final String TAG = TroubleActivity.class.getSimpleName();
    private Button btnSubmit;
    private EditText name, number, message;
    private ProgressDialog pbBar = null;
    /**
     * Holds the localized issue labels built by setSpinnerData.
     */
    String[] SPINNERLIST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trouble);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the up arrow, whose click arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById();
        setSpinnerData();
        setOnClick();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the item is still passed on to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViewById() {

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        name = (EditText) findViewById(R.id.edit_name);
        number = (EditText) findViewById(R.id.edit_mobile);
        message = (EditText) findViewById(R.id.edit_message);
        // One dialog object is made here, opened on each submit and closed in the web service
        // callback.
        pbBar = new ProgressDialog();

    }

    private void setSpinnerData() {
        SPINNERLIST = new String[] {
                getString(R.string.mobile_not_already_register),
                getString(R.string.mobile_with_other_email),
                getString(R.string.not_getting_mobile_otp),
                getString(R.string.not_getting_email_otp),
                getString(R.string.always_registration_failed),
                getString(R.string.request_to_call_back), getString(R.string.other) };

        // Wraps the labels in the platform's one-line dropdown row layout.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, SPINNERLIST);
    }

    private void setOnClick() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation failures have already shown their own alert, so nothing more is done.
                if (!checkForNull()) {
                    return;
                }
                Comman comman = new Comman();
                boolean available = comman.isNetworkAvailable(TroubleActivity.this);
                if (available) {
                    callLoginIssueService("");
                } else {
                    comman.alertDialog(TroubleActivity.this,
                            getString(R.string.no_internet_connection),
                            getString(R.string.you_dont_have_internet));
                }
            }
        });
    }

    /**
     * Fields are checked in the order name, mobile, message, and only the first empty one is
     * reported. Values are trimmed, so a field holding only spaces counts as empty.
     */
    private boolean checkForNull() {
        try {
            if (getText(name).length() == 0) {
                Comman comman = new Comman();
                comman.alertDialog(this, getString(R.string.login_issue),
                        getString(R.string.please_enter_name));
                return false;
            }

            if (getText(number).length() == 0) {
                Comman comman = new Comman();
                comman.alertDialog(this, getString(R.string.login_issue),
                        getString(R.string.please_enter_mobile));
                return false;
            }

            if (getText(message).length() == 0) {
                Comman comman = new Comman();
                comman.alertDialog(this, getString(R.string.login_issue),
                        getString(R.string.pleaes_enter_message));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void callLoginIssueService(String ans) {
        pbBar.progressPopUp(this,"Sending...");
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        // Values are trimmed the same way as in validation. LinkedHashMap keeps the keys in
        // insertion order.
        linkedHashMap.put("ContactNo", getText(number));
        linkedHashMap.put("Emailid", getText(name));
        linkedHashMap.put("Trouble", getText(message));
        new WebService(this, Defs.webMethodName.get(41)).execute(linkedHashMap);
    }

    private String getText(EditText et) {
        return et.getText().toString().trim();
    }

    @Override
    public void onWebServiceResultComplete(SoapObject result, String method) {
        // Logged at error level so the raw reply and method name show up in logcat.
        Log.e("soap", method + " = soap result = " + result);
        // Closed before any alert, so the popup never stays over the result message.
        if (pbBar != null) {
            pbBar.closeProgressPopUp();
        }

        if (result == null) {
            Comman comman = new Comman();
            comman.alertDialog(this, getString(R.string.network_problem_head),
                    getString(R.string.network_problem));
            return;
        }

        // String.valueOf turns a missing or nil property into the text "null", which the next
        // check catches.
        String res = String.valueOf(result.getProperty("TroubleinloginResult"));

        // A nil result (read as "null") and the text "null" are treated as a server-side failure.
        if (res == null || res.equals("null")) {
            Comman comman = new Comman();
            comman.alertDialog(this, getString(R.string.failed),
                    getString(R.string.server_issue));
            return;
        }

        // Only the exact text "1" counts as sent; any other reply text shows the failure alert.
        if (res.equals("1")) {
            Comman comman = new Comman();
            comman.alertDialog(this, getString(R.string.login_issue),getString(R.string.your_reqeust_sent));
        } else {
            Comman comman = new Comman();
            comman.alertDialog(this, getString(R.string.failed),
                    getString(R.string.something_went_wrong));
        }

    }
}
