/*
 * Profile edit screen that prefills its fields from values kept in SharedPreferanceData and keeps
 * the Save button disabled until an entry differs from the stored value. On Save it validates
 * every required field and sends the values to a SOAP web method through WebService. onCreate runs
 * initialise, and the order of its steps matters because view setup reads the preference helpers
 * and the isNewUser flag set by earlier steps. The reply comes back through
 * onWebServiceResultComplete; on a status of 1 the entered values are written back under the same
 * preference keys that prefilled the form, so the next visit compares against them. For a new user
 * the form starts mostly blank, and a successful save opens MainActivity before this screen
 * closes.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.student.views.MaterialSpinner;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Class to show and edit user profile
 *
 */
public class Editprofile extends MasterActivity implements
        WebService.WebServiceInterface {

    /**
     * Tapping it closes the screen without saving, the same as Cancel.
     */
    private RelativeLayout layBack;
    private ButtonFlat btnSave, btnCancel;
    private Typeface roboto;
    private SharedPreferanceData shared = null;
    private Comman comman = null;
    private TextView txtAppHead;
    private MaterialEditText edtFName, edtLName, edtMobile, edtEmail, edtAddress, edtPinCode;
    private MaterialEditText edtCity, edtState, edtSchoolName;
    /**
     * Spinner entries; setAdapter matches the stored SEX value against these strings to restore
     * the selection.
     */
    private String[] genderList = {"Male", "Female"};
    private ArrayAdapter<String> dataAdapter = null;
    private MaterialSpinner spSex;
    private ProgressDialog pbBar = null;
    /**
     * Set from the isNewUser intent extra before the views are filled; it decides whether the form
     * is cleared or prefilled, which heading is shown, and whether MainActivity is started after a
     * successful save.
     */
    boolean isNewUser = false;
    /**
     * Numeric gender id, written only by the spinner listener registered in setOnClick.
     */
    Integer keyGender = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, so the title bar is removed
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_profile_edit);
        // Loaded before initialise because findViewIds applies this typeface to the heading and to
        // every edit field.
        roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        initialise();
        // Runs after initialise because it uses the shared and comman helpers that getRefer
        // creates.
        getSalesEvent();
    }

    /**
     * Get Sales Event
     */

    private void getSalesEvent() {
        // Appends a line made of comman.getCurrentDate(1) followed by " EditProfile" to the text
        // log kept under mSalesCurrentEvent. When the stored value is the string N/A, the log is
        // replaced by this single line instead of appended to, so N/A does not stay at the front
        // of the log.
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A"))
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " EditProfile\n");
        else {
            String mCurrentEvent = shared.getSharedValue("mSalesCurrentEvent");
            String mNewEvent = mCurrentEvent + comman.getCurrentDate(1) + " EditProfile\n";
            shared.saveSharedData("mSalesCurrentEvent", mNewEvent);
        }
    }

    /**
     * Refer variables
     * Initialize
     */
    private void initialise() {
        // Order matters: getRefer creates shared and comman, which findViewIds reads;
        // getBundleData sets isNewUser before findViewIds decides whether to clear or prefill; the
        // listeners are added only after the fields are filled, so the prefill setText calls do
        // not trigger checkTextChange; disableSaveButton runs last so the form opens with Save
        // off.
        getRefer();
        getBundleData();
        findViewIds();// Find Ids
        setOnClick();
        addTextChange();
        disableSaveButton();
    }

    /**
     * Get Bundle Data
     */

    private void getBundleData() {
        // Bundle.getString returns null when isNewUser is absent, so the equals call throws and
        // the empty catch leaves isNewUser false; only the exact value yes marks a new user.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.getString("isNewUser").equals("yes")) {
                    isNewUser = true;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The disabled look is a theme background with white text; checkTextChange swaps the two
     * colors when it enables the button and restores this pair when it disables it.
     */
    private void disableSaveButton() {
        btnSave.setBackgroundColor(getResources().getColor(R.color.themecolor));
        btnSave.setTextColor(getResources().getColor(R.color.white));
        btnSave.setEnabled(false);
    }

    /**
     * The parameter doubles as the dirty flag: the spinner listener passes true, so any spinner
     * selection enables Save, while the text watchers pass false and rely on the field checks
     * below. A field counts as changed only when its trimmed text is non-empty and differs from
     * the trimmed stored value; for example, stored FIRSTNAME abc with typed "abc " is no change,
     * and clearing a field to empty is also no change. The email field is not compared.
     */
    private void checkTextChange(boolean isSpinnerChange) {
        if (!edtMobile.getText().toString().trim().equals("") && !shared.getSharedValue("USERMOB").trim().equals(edtMobile.getText().toString().trim()))
            isSpinnerChange = true;

        if (!edtFName.getText().toString().trim().equals("") && !shared.getSharedValue("FIRSTNAME").trim().equals(edtFName.getText().toString().trim()))
            isSpinnerChange = true;

        if (!edtLName.getText().toString().trim().equals("") && !shared.getSharedValue("LASTNAME").trim().equals(edtLName.getText().toString().trim()))
            isSpinnerChange = true;

        if (!edtState.getText().toString().trim().equals("") && !shared.getSharedValue("USERSTATE").trim().equals(edtState.getText().toString().trim()))
            isSpinnerChange = true;

        if (!edtPinCode.getText().toString().trim().equals("") && !shared.getSharedValue("PINCODE").trim().equals(edtPinCode.getText().toString().trim()))
            isSpinnerChange = true;

        if (!edtCity.getText().toString().trim().equals("") && !shared.getSharedValue("USERCITY").trim().equals(edtCity.getText().toString().trim()))
            isSpinnerChange = true;

        if (!edtAddress.getText().toString().trim().equals("") && !shared.getSharedValue("ADDRESS").trim().equals(edtAddress.getText().toString().trim()))
            isSpinnerChange = true;

        if (!edtSchoolName.getText().toString().trim().equals("") && !shared.getSharedValue("USERSCHOOL").trim().equals(edtSchoolName.getText().toString().trim()))
            isSpinnerChange = true;

        if (isSpinnerChange) {
            btnSave.setBackgroundColor(getResources().getColor(R.color.white));
            btnSave.setTextColor(getResources().getColor(R.color.themecolor));
            btnSave.setEnabled(true);
        } else {
            btnSave.setBackgroundColor(getResources().getColor(R.color.themecolor));
            btnSave.setTextColor(getResources().getColor(R.color.white));
            btnSave.setEnabled(false);
        }
    }

    /**
     * Each watcher and the spinner listener rerun checkTextChange on every edit, so the Save state
     * reflects the current text of all eight compared fields.
     */
    private void addTextChange() {
        spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                checkTextChange(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        edtFName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                checkTextChange(false);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        edtLName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkTextChange(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtMobile.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                checkTextChange(false);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        edtState.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                checkTextChange(false);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        edtPinCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                checkTextChange(false);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        edtCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                checkTextChange(false);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        edtAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                checkTextChange(false);

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        edtSchoolName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkTextChange(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Refer variable
     */
    private void getRefer() {
        // Must run before findViewIds and getSalesEvent, which both read through shared and
        // comman.
        shared = new SharedPreferanceData(Editprofile.this);
        comman = new Comman();
        pbBar = new ProgressDialog();
    }

    /**
     * Find and set views Id
     */
    private void findViewIds() {
        // layout
        layBack = (RelativeLayout) findViewById(R.id.layBack);

        // Values are set in this method before addTextChange attaches its watchers, so the prefill
        // is not treated as an edit.
        txtAppHead = (TextView) findViewById(R.id.txtAppName);
        txtAppHead.setTypeface(roboto);

        // Edittext
        edtFName = (MaterialEditText) findViewById(R.id.edtFName);
        edtFName.setTypeface(roboto);

        edtLName = (MaterialEditText) findViewById(R.id.edtLName);
        edtLName.setTypeface(roboto);

        edtMobile = (MaterialEditText) findViewById(R.id.edtMobile);
        edtMobile.setTypeface(roboto);


        edtEmail = (MaterialEditText) findViewById(R.id.edtEmail);
        edtEmail.setTypeface(roboto);
        // Email is read-only; it is displayed only when the stored USEREMAIL passes
        // comman.emailValidator, and checkNull validates it only while it is visible.
        edtEmail.setEnabled(false);

        if (comman.emailValidator(shared.getSharedValue("USEREMAIL"))) {
            edtEmail.setVisibility(View.VISIBLE);
        } else {
            edtEmail.setVisibility(View.GONE);
        }


        edtAddress = (MaterialEditText) findViewById(R.id.edtAddress);
        edtAddress.setTypeface(roboto);

        edtCity = (MaterialEditText) findViewById(R.id.edtCity);
        edtCity.setTypeface(roboto);
        // A stored 0 is shown as N/A; setUserdetails and callEditProfile turn N/A back into 0, so
        // the two mappings must stay in step.
        if (shared.getSharedValue("USERCITY").trim().equalsIgnoreCase("0")) {
            edtCity.setText("N/A");
        } else {
            edtCity.setText(shared.getSharedValue("USERCITY"));
        }

        edtState = (MaterialEditText) findViewById(R.id.edtState);
        edtState.setTypeface(roboto);
        if (shared.getSharedValue("USERSTATE").trim().equalsIgnoreCase("0")) {
            edtState.setText("N/A");
        } else {
            edtState.setText(shared.getSharedValue("USERSTATE"));
        }
        edtPinCode = (MaterialEditText) findViewById(R.id.edtPincode);
        edtPinCode.setTypeface(roboto);
        // Pin code and school name are prefilled for every user and cleared again below when
        // isNewUser is set.
        edtPinCode.setText(shared.getSharedValue("PINCODE"));
        edtSchoolName = (MaterialEditText) findViewById(R.id.edtSchoolName);
        edtSchoolName.setTypeface(roboto);
        edtSchoolName.setText(shared.getSharedValue("USERSCHOOL"));

        // A new user starts with empty name, address, pin, city, state and school fields; mobile
        // and email are still filled from stored values.
        if (isNewUser) {
            edtFName.setText("");
            edtLName.setText("");
            edtAddress.setText("");
            edtPinCode.setText("");
            edtState.setText("");
            edtCity.setText("");
            edtSchoolName.setText("");
            edtMobile.setText(shared.getSharedValue("USERMOB"));
            edtEmail.setText(shared.getSharedValue("USEREMAIL"));
        } else {
            edtFName.setText(shared.getSharedValue("FIRSTNAME"));
            edtLName.setText(shared.getSharedValue("LASTNAME"));
            edtMobile.setText(shared.getSharedValue("USERMOB"));
            edtEmail.setText(shared.getSharedValue("USEREMAIL"));
            edtAddress.setText(shared.getSharedValue("ADDRESS"));
        }

        if (isNewUser) {
            txtAppHead.setText("Update Profile");
        } else {
            txtAppHead.setText("Edit Profile");
        }

        // City and state are hidden after being filled, yet their text still goes into the request
        // and into setUserdetails.
        edtCity.setVisibility(View.GONE);
        edtState.setVisibility(View.GONE);

        btnSave = (ButtonFlat) findViewById(R.id.button_accept);
        btnCancel = (ButtonFlat) findViewById(R.id.button_cancel);

        spSex = (MaterialSpinner) findViewById(R.id.spGender);
        // setAdapter needs spSex assigned first.
        setAdapter();
    }

    private void setAdapter() {
        // Creating adapter for spinner
        dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_list_item,
                genderList);

        // Drop down layout style - list view with radio button
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spSex.setAdapter(dataAdapter);
        // Spinner positions are one ahead of the list index
        int i = 0;
        // Example: stored SEX Female matches the second entry, i becomes 2 and position 2 is
        // selected. With no match the loop ends without calling setSelection. Only the list side
        // is trimmed before comparing.
        for (String mGender : genderList) {
            i++;
            if (mGender.trim().equals(shared.getSharedValue("SEX"))) {
                spSex.setSelection(i);
                break;
            }
        }
    }

    /**
     * Set OnClick and other events
     */
    private void setOnClick() {

        // Handler to back page.
        layBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });

        spSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                       long id) {
                // The selected text is mapped to a numeric id. Any lookup or parse failure leaves
                // keyGender at 0.
                String mItemSelected = spSex.getSelectedItem().toString().trim();
                try {
                    keyGender = Integer.parseInt(comman.getGenderId(mItemSelected));
                } catch (Exception e) {
                    keyGender = 0;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Handler for Save button
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Network availability is checked before validation, so an offline user gets the
                // connection alert even when fields are invalid.
                if (comman.isNetworkAvailable(Editprofile.this)) {
                    // Only a fully valid form reaches callEditProfile; checkNull has already
                    // marked the failing field, and the alert adds a general message.
                    if (checkNull()) {
                        callEditProfile();
                    } else {

                        comman.alertDialog(Editprofile.this, "Profile", "All field are mandatory");
                    }
                } else {
                    comman.alertDialog(Editprofile.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });

        // Handler for Cancel button
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * @return true if all profile fields are valid
     */
    private boolean checkNull() {
        // Checks run in form order and return false at the first failure, so only that field gets
        // an error and later fields are not checked until it is fixed. isNull is never changed, so
        // reaching the end returns true.
        boolean isNull = true;

        //First Name validation
        if (edtFName.getText().toString().trim().equals("")) {
            edtFName.setError("First Name can't be null");
            return false;
        }

        //Last Name Validation
        if (edtLName.getText().toString().trim().equals("")) {
            edtLName.setError("Last Name can't be null");
            return false;
        }

        //Gender Validation
        if (spSex.getSelectedItemPosition() == 0) {
            // Any selection at spinner position 0 fails validation.
            spSex.setError("Please Select Category");
            return false;
        }

        //Mobile Validation
        if (edtMobile.getVisibility() == View.VISIBLE) {
            // Mobile is checked only while visible; its trimmed text must be exactly 10
            // characters, so 9 or 11 characters fail, and only the length is checked here, not
            // whether the characters are digits.
            if (edtMobile.getText().toString().trim().equals("")) {
                edtMobile.setError("Mobile Number can't be null");
                return false;
            } else if (edtMobile.getText().toString().trim().length() > 0 && edtMobile.getText().toString().trim().length() != 10) {

                edtMobile.setError("Invalid Mobile number");
                return false;
            }
        }

        //Email address Validation
        if (edtEmail.getVisibility() == View.VISIBLE) {
            if (edtEmail.getText().toString().trim().equals("")) {
                edtEmail.setError("Email address can't be null");
                return false;
            } else if (!comman.emailValidator(edtEmail.getText().toString().trim())) {
                edtEmail.setError("Invalid Email address");
                return false;
            }
        }

        //Address validation
        if (edtAddress.getText().toString().trim().equals("")) {
            edtAddress.setError("Address can't be null");
            return false;
        }


        //Pin code Validation
        if (edtPinCode.getText().toString().trim().equals("")) {
            // The trimmed PIN code must be exactly 6 characters long.
            edtPinCode.setError("PIN Code can't be null");
            return false;
        } else if (edtPinCode.getText().toString().trim().length() > 0 && edtPinCode.getText().toString().trim().length() != 6) {
            edtPinCode.setError("Invalid PIN code");
            return false;
        }

        //School Name Validation
        if (edtSchoolName.getText().toString().trim().equals("")) {
            edtSchoolName.setError("School Name can't be null");
            return false;
        }
        return isNull;
    }

    /**
     * Send on Editprofile web service
     */

    private void callEditProfile() {
        // The popup opened here is closed only in onWebServiceResultComplete.
        pbBar.progressPopUp(Editprofile.this, "Loading...");
        // LinkedHashMap keeps insertion order, so the properties reach WebService in the order
        // they are added below.
        LinkedHashMap<String, String> propList = new LinkedHashMap<String, String>();
        propList.put("login_name", shared.getSharedValue("LOGINNAME"));
        propList.put("firstname", edtFName.getText().toString().trim());
        propList.put("lastname", edtLName.getText().toString().trim());
        propList.put("address", edtAddress.getText().toString().trim());
        // The spinner text itself is sent, not keyGender.
        propList.put("sex", spSex.getSelectedItem() + "");
        propList.put("mobile", edtMobile.getText().toString().trim());
        propList.put("pincode", edtPinCode.getText().toString().trim());
        // City and state mirror the display mapping: N/A in any case, or empty text, is sent as 0,
        // and anything else is sent as trimmed text.
        if (!edtCity.getText().toString().trim().equalsIgnoreCase("N/A") && edtCity.getText().toString().trim().length() != 0) {
            propList.put("city", edtCity.getText().toString().trim());
        } else {
            propList.put("city", "0");
        }
        if (!edtState.getText().toString().trim().equalsIgnoreCase("N/A") && edtState.getText().toString().trim().length() != 0) {
            propList.put("state", edtState.getText().toString().trim());
        } else {
            propList.put("state", "0");
        }
        propList.put("school_name", edtSchoolName.getText().toString().trim());
        // Calls the web method at index 21 of Defs.webMethodName; the reply is delivered to
        // onWebServiceResultComplete through the WebServiceInterface this activity implements.
        new WebService(Editprofile.this, Defs.webMethodName
                .get(21)).execute(propList);

    }

    @Override
    public void onWebServiceResultComplete(SoapObject result, String type) {
        Log.e("Result", "result " + result);
        if (pbBar != null) {
            pbBar.closeProgressPopUp();
        }
        // A null result is reported as a network problem before the status property is read.
        if (result == null) {
            comman.alertDialog(Editprofile.this, getString(R.string.network_problem_head), getString(R.string.network_problem));
            return;
        }
        String status = result.getProperty("UpdateProfileResult").toString();
        if (status == null) {
            comman.alertDialog(Editprofile.this, "Update Profile ", "Profile update failed. Please try after some time !!");
            return;
        }
        // An empty status, and any value other than 1, show the same failure alert and keep the
        // screen open with its entries.
        if (status.trim().equals("")) {
            comman.alertDialog(Editprofile.this, "Update Profile ", "Profile update failed. Please try after some time !!");
            return;
        }
        // On success the stored values are refreshed from the form, result code 1000 is set for
        // the caller, and the stored isNewUser flag becomes no. A new user is then sent on to
        // MainActivity before this screen finishes.
        if (status.trim().equals("1")) {
            setUserdetails();
            setResult(1000);
            setUserdetails();
            shared.saveSharedData("isNewUser", "no");
            if (isNewUser) {
                startMainActivity();
            }
            finish();
        } else {
            comman.alertDialog(Editprofile.this, "Update Profile ", "Profile update failed. Please try after some time !!");
        }

    }

    private void startMainActivity() {
        Intent newAct = new Intent(Editprofile.this, MainActivity.class);
        startActivity(newAct);
    }

    /**
     * Saves the untrimmed field text, while the request sent trimmed values; checkTextChange trims
     * both sides, so the difference does not count as an edit. N/A for city or state is stored as
     * 0, so findViewIds shows it as N/A again.
     */
    private void setUserdetails() {
        shared.saveSharedData("USERMOB", edtMobile.getText().toString());

        if (edtCity.getText().toString().trim().equalsIgnoreCase("N/A")) {
            shared.saveSharedData("USERCITY", "0");
        } else {
            shared.saveSharedData("USERCITY", edtCity.getText().toString());
        }

        if (edtState.getText().toString().trim().equalsIgnoreCase("N/A")) {
            shared.saveSharedData("USERSTATE", "0");
        } else {
            shared.saveSharedData("USERSTATE", edtState.getText().toString());
        }
        shared.saveSharedData("USERSCHOOL", edtSchoolName.getText().toString());

        shared.saveSharedData("FIRSTNAME", edtFName.getText().toString());

        shared.saveSharedData("LASTNAME", edtLName.getText().toString());

        // SEX is stored as the spinner text, which setAdapter later matches against genderList.
        shared.saveSharedData("SEX", spSex.getSelectedItem().toString());

        shared.saveSharedData("PINCODE", edtPinCode.getText().toString());

        shared.saveSharedData("ADDRESS", edtAddress.getText().toString());
    }

}
