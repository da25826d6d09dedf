/*
 * Collects a sign-up form, checks it on the device, and registers the user through a SOAP web
 * service, finishing with a code typed into a four-box dialog. The sign-up button checks the
 * network, then runs checkNull, and then registerUser sends the form to web method 44. The reply
 * arrives in onWebServiceResultComplete, which opens the code dialog for any non-error result. Its
 * Verify button calls validetOTP, which reads the same form fields again and sends them with the
 * code to method 46. keyCategory and the field contents are shared by both requests, so edits made
 * between the two calls change what the second request sends.
 */
package net.norvonex.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.views.MaterialSpinner;
import net.norvonex.student.widgets.DialogDismiss;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as its own WebService callback, so both requests report back to onWebServiceResultComplete
 * and are told apart by method name.
 */
public class Signup  extends Activity implements WebService.WebServiceInterface {

    private MaterialEditText edtFName,edtEmail,edtPassword,edtMobile,edtSchool;
    private MaterialSpinner spCategory;
    private Button btnSignUp;
    /**
     * Position 0 is a prompt rather than a real category, and checkNull rejects the form while it
     * stays selected.
     */
    private String[] categoryList = {"Select Category","Teacher","Student","Sales"};
    private SharedPreferanceData shared = null;
    private ArrayAdapter<String> dataAdapter = null;
    private ProgressDialog pbBar = null;
    private Comman comman = null;
    /**
     * Category id sent to the server, set by the spinner listener and falling back to 0 when the
     * lookup cannot be parsed.
     */
    Integer keyCategory = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        initialise();
    }


    /**
     * The order matters: setAdapter inside getRefer needs spCategory from findViewIds, and
     * setOnClick needs btnSignUp and comman from the two earlier calls.
     */
    private void initialise(){
        findViewIds();
        getRefer();
        setOnClick();
        addTextChangeListener();
    }

    private void getRefer() {
        shared = new SharedPreferanceData(this);
        pbBar = new ProgressDialog();
        comman = new Comman();
        setAdapter();
    }

    private void setAdapter() {
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categoryList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spCategory.setAdapter(dataAdapter);
    }

    private void findViewIds() {
        btnSignUp = findViewById(R.id.btnSignUp);

        edtFName = findViewById(R.id.edtFName);
        edtMobile = findViewById(R.id.edtMobile);
        edtSchool = findViewById(R.id.edtSchoolName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        spCategory = findViewById(R.id.spCategory);
    }

    private void setOnClick() {
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The network check runs before validation, so with no connection the user sees
                // the offline alert and no field errors.
                if (comman.isNetworkAvailable(Signup.this)) {
                    if (checkNull()) {
                        registerUser();
                    }
                } else {
                    comman.alertDialog(Signup.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });
        spCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The visible label, not the position, is turned into an id through
                // comman.getCategoryId.
                String strCat = spCategory.getSelectedItem().toString().trim();
                try {
                    // If the lookup returns anything that is not a whole number, such as null or
                    // text, the catch keeps keyCategory at 0 instead of crashing.
                    keyCategory = Integer.parseInt(comman.getCategoryId(strCat));
                } catch (Exception e) {
                    keyCategory = 0;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shared result dialog that closes the activity only for the account-created message, matched
     * by its text; every other message just closes the dialog so the form stays open for
     * corrections.
     */
    public void alertDialogSuccess(String msg1, String msg2) {
        DialogDismiss dialog = new DialogDismiss(Signup.this, msg1, msg2);
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (msg2.equals(getString(R.string.account_created))) {
                    dialog.dismiss();
                    finish();
                } else {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void registerUser() {
        // The progress popup opened here is closed at the start of onWebServiceResultComplete.
        pbBar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        // The mobile number is sent both as the login name and as the contact number.
        map.put("loginname", edtMobile.getText().toString().trim());
        map.put("fname", edtFName.getText().toString().trim());
        map.put("password", edtPassword.getText().toString().trim());
        map.put("email", edtEmail.getText().toString().trim());
        map.put("contact_no", edtMobile.getText().toString().trim());
        map.put("school_name", edtSchool.getText().toString().trim());
        // The numeric id is sent as a decimal string, for example 2 becomes "2".
        map.put("category", "" + keyCategory);
        // The same Defs.webMethodName lookup is used in the callback to route the reply, so the
        // two indexes must match.
        WebService service = new WebService(this, Defs.webMethodName.get(44));
        service.execute(map);
    }

    /**
     * Checks run in a fixed order, and the first failure marks its field and returns false. For
     * example, with both name and email empty, only the name shows an error.
     */
    private boolean checkNull() {
        if (edtFName.getText().toString().trim().equals("")) {
            edtFName.setError("Login Name can't be null");
            return false;
        }

        if (edtEmail.getText().toString().trim().equals("")) {
            edtEmail.setError("Email can't be null");
            return false;
        }

        // Format is checked only after the empty check, so a blank email gets the "can't be null"
        // message.
        if (!comman.emailValidator(edtEmail.getText().toString().trim())) {
            edtEmail.setError("Invalid Email Address");
            return false;
        }

        if (edtMobile.getText().toString().trim().equals("")) {
            edtMobile.setError("Mobile Number can't be null");
            return false;
        }

        if (edtSchool.getText().toString().trim().equals("")) {
            edtSchool.setError("School name can't be null");
            return false;
        }
        // The spinner shows no inline error, so a Toast reports the missing category instead.
        if (spCategory.getSelectedItemPosition() == 0) {
            Toast.makeText(this, "Select Category", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (edtPassword.getText().toString().trim().equals("")) {
            edtPassword.setError("password can't be null");
            return false;
        }
        return true;
    }


    @Override
    public void onWebServiceResultComplete(SoapObject soapObject, String methodName) {
        if (pbBar != null)
            pbBar.closeProgressPopUp();
        // A null result is treated as a network failure, and the method returns before any
        // property is read.
        if (soapObject == null) {
            comman.alertDialog(this, getString(R.string.network_problem_head), getString(R.string.network_problem));
            return;
        }
        if (methodName.equals(Defs.webMethodName.get(44))) {
            // Reply codes: "0" is a general failure, "-2" means the email exists, "-1" means the
            // mobile number exists, and any other value means the code dialog should open.
            String res = soapObject.getProperty("registrationNewResult").toString();
            if (res.equals("0")) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else if (res.equals("-2")) {
                alertDialogSuccess(getString(R.string.signup), getString(R.string.account_email_exist));
            } else if (res.equals("-1")) {
                alertDialogSuccess(getString(R.string.signup), getString(R.string.account_mobile_exist_login_now));
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_otpverification);
                Window window = dialog.getWindow();
                // The transparent window background lets the dialog layout's own shape show
                // instead of the default frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // The width comes from system display metrics, and the compound multiply casts
                // back to int. For example, 1080 pixels becomes 972.
                int width = Resources.getSystem().getDisplayMetrics().widthPixels;
                width *= 0.9;
                wlp.width = width;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);

                final AppCompatEditText et1 = dialog.findViewById(R.id.et1);
                final AppCompatEditText et2 = dialog.findViewById(R.id.et2);
                final AppCompatEditText et3 = dialog.findViewById(R.id.et3);
                final AppCompatEditText et4 = dialog.findViewById(R.id.et4);
                final AppCompatButton btnVerify = dialog.findViewById(R.id.bt_verify);
                btnVerify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The four boxes are joined in order, so "1","2","3","4" gives "1234".
                        // Blank boxes simply shorten the string.
                        dialog.dismiss();
                        validetOTP(et1.getText().toString().trim() + et2.getText().toString().trim() + et3.getText().toString().trim() + et4.getText().toString().trim());
                    }
                });
                // Back presses and outside touches cannot close the dialog, so Verify is the only
                // way out.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else if (methodName.equals(Defs.webMethodName.get(46))) {
            // "1" leads to the account-created message, which makes alertDialogSuccess finish the
            // activity. "-1" and "-2" leave the form open.
            String res = soapObject.getProperty("validateOtpResult").toString();
            if (res.equals("0")) {
                Toast.makeText(this, "Something went wrong.", Toast.LENGTH_SHORT).show();
            } else if (res.equals("-2")) {
                alertDialogSuccess(getString(R.string.signup), "Error Sending Email Invitation Link");
            } else if (res.equals("-1")) {
                alertDialogSuccess(getString(R.string.signup), "Invalid OTP");
            } else if(res.equals("1")) {
                alertDialogSuccess(getString(R.string.signup), getString(R.string.account_created));
            }
        }
    }

    /**
     * Rebuilds the whole registration map from the current fields and adds the code, so the server
     * receives the full details again on this second call.
     */
    private void validetOTP(String otp) {
        pbBar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("loginname", edtMobile.getText().toString().trim());
        map.put("fname", edtFName.getText().toString().trim());
        map.put("password", edtPassword.getText().toString().trim());
        map.put("email", edtEmail.getText().toString().trim());
        map.put("contact_no", edtMobile.getText().toString().trim());
        map.put("school_name", edtSchool.getText().toString().trim());
        map.put("category", "" + keyCategory);
        map.put("otp", "" + otp);
        WebService service = new WebService(this, Defs.webMethodName.get(46));
        service.execute(map);
    }

    /**
     * Each watcher clears its field's error as soon as the text changes, so a message set by
     * checkNull disappears once the user edits that field.
     */
    private void addTextChangeListener() {
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The error is cleared here and again in afterTextChanged, so either callback is
                // enough to remove a stale message.
                edtEmail.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtEmail.setError(null);

            }
        });

        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edtPassword.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtPassword.setError(null);

            }
        });

        edtFName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edtFName.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtFName.setError(null);

            }
        });

        edtSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edtSchool.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtSchool.setError(null);

            }
        });

        edtMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                edtMobile.setError(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edtMobile.setError(null);

            }
        });
    }
}
