/*
 * Lets a logged-in user change their password through a SOAP web service. Tapping OK, or pressing
 * Go on the confirm field, runs requestForChangePas. That method hides the keyboard, checks the
 * network and the three fields, then sends the username, new password and old password
 * asynchronously while a progress popup is shown. onWebServiceResultComplete closes the popup and
 * turns the ChangePasswordResult code into a message. Creating the view also appends a
 * "ChangePassword" line to the mSalesCurrentEvent log in shared preferences.
 */
package net.norvonex.student.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.R;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class ChangePassword extends Fragment implements WebService.WebServiceInterface {

    private TextView txtHead;
    private Typeface bird, roboto;
    private MaterialEditText edtOldPasswd, edtNewPasswd, edtConfirmPasswd;
    private ButtonFlat btnOk;
    private ProgressDialog pbbar = null;
    private Comman comman = null;
    private SharedPreferanceData shared = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        bird = Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");
        // findViews runs before initialise because setOnClick attaches listeners to the views it
        // finds, and getSalesEvent needs the shared and comman objects that getRefer creates.
        findViews(view);
        initialise();
        getSalesEvent();
        return view;
    }

    private void getSalesEvent() {
        // A stored value of "N/A" means the log has not started, so the first line replaces it;
        // later visits are appended to the end.
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " ChangePassword\n");
        } else {
            String event = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1) + " ChangePassword\n";
            shared.saveSharedData("mSalesCurrentEvent", event);
        }
    }

    private void findViews(View view) {
        txtHead = (TextView) view.findViewById(R.id.txtChangePasswdHead);
        txtHead.setTypeface(bird);
        edtOldPasswd = (MaterialEditText) view.findViewById(R.id.edtOldPassword);
        edtOldPasswd.setTypeface(roboto);
        edtNewPasswd = (MaterialEditText) view.findViewById(R.id.edtNewPassword);
        edtNewPasswd.setTypeface(roboto);
        edtConfirmPasswd = (MaterialEditText) view.findViewById(R.id.edtConfirmPassword);
        edtConfirmPasswd.setTypeface(roboto);
        btnOk = (ButtonFlat) view.findViewById(R.id.button_accept);
    }

    private void initialise() {
        getRefer();
        setOnClick();
    }

    private void getRefer() {
        shared = new SharedPreferanceData(getActivity());
        comman = new Comman();
        pbbar = new ProgressDialog();
    }

    private void setOnClick() {
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestForChangePas();
            }
        });

        edtConfirmPasswd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Go action submits; returning false leaves the event unconsumed, so the
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    requestForChangePas();
                }
                return false;
            }
        });
    }

    private void requestForChangePas() {
        comman.hideSoftKeyBoard(getActivity(), edtConfirmPasswd);
        // Without a network the fields are not checked at all, and an alert reports the missing
        // connection.
        if (comman.isNetworkAvailable(getActivity())) {
            if (checkNull()) {
                // Both passwords are trimmed before sending, so leading or trailing spaces are
                // never part of the password sent.
                callChangePasswd(edtNewPasswd.getText().toString().trim(), edtOldPasswd.getText().toString().trim());
            }
        } else {
            comman.alertDialog(getActivity(), getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure, marking only that field: old
     * password empty, new empty, confirm empty, then new and confirm different. Every comparison
     * uses trimmed text, so " abc " and "abc" count as a match.
     */
    private boolean checkNull() {
        boolean isNotNull = false;
        if ((edtOldPasswd.getText().toString().trim().equals(""))) {
            edtOldPasswd.setError("Enter your old password");
            isNotNull = false;
        } else if (edtNewPasswd.getText().toString().trim().equals("")) {
            edtNewPasswd.setError("Enter your new password");
            isNotNull = false;
        } else if (edtConfirmPasswd.getText().toString().trim().equals("")) {
            edtConfirmPasswd.setError("Confirm Password");
            isNotNull = false;
        } else if (!edtNewPasswd.getText().toString().trim().equals(edtConfirmPasswd.getText().toString().trim())) {
            edtConfirmPasswd.setError("Password Mismatch!");
            isNotNull = false;
        } else {
            isNotNull = true;
        }
        return isNotNull;
    }

    private void callChangePasswd(String newPasswd, String oldPasswd) {
        pbbar.progressPopUp(getActivity(), "Loading...");
        // LinkedHashMap keeps insertion order, so WebService receives the parameters as username,
        // newpassword, oldPassword.
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("username", shared.getSharedValue("LOGINNAME"));
        param.put("newpassword", newPasswd);
        param.put("oldPassword", oldPasswd);
        // Defs.webMethodName.get(19) picks the service method; the reply returns to this fragment
        // through onWebServiceResultComplete.
        new WebService(this, Defs.webMethodName.get(19)).execute(param);
    }

    @Override
    public void onWebServiceResultComplete(SoapObject result, String classtype) {
        // The popup is closed before any branch runs, so every outcome removes it, including a
        // failed call.
        if (pbbar != null)
            pbbar.closeProgressPopUp();
        // A null result is reported as a network problem, and no reply code is read.
        if (result == null) {
            comman.alertDialog(getActivity(), getString(R.string.network_problem_head),
                    getString(R.string.network_problem));
        } else {
            // The reply is trimmed before matching: "0" means a wrong old password, "1" success
            // and "2" old and new are the same, and anything else gets a generic error. For
            // example, " 1 " trims to "1" and shows the success message.
            String response = result.getProperty("ChangePasswordResult").toString();
            if (response.trim().equals("0")) {
                comman.alertDialog(getActivity(), "Change Password", "Old Password Wrong. Please enter correct Old Password!!");
            } else if (response.trim().equals("1")) {
                comman.alertDialog(getActivity(), "Change Password", "Password Change Successfully.");
            } else if (response.trim().equals("2")) {
                comman.alertDialog(getActivity(), "Change Password", "Old Password and New Password are same");
            } else {
                comman.alertDialog(getActivity(), "Change Password", "Some thing went wrong. Please try after some time.");
            }
        }
    }
}
