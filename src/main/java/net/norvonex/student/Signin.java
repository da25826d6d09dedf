/*
 * Runs a student sign-in screen in two stages. The user first enters an email or a 10-digit mobile
 * number, and a first request decides whether a password or an OTP field appears. A second press
 * sends the identifier and secret, and the returned user id is used to fetch the profile. Every
 * server reply comes back through onWebServiceResultComplete, which dispatches on the web method
 * name and chains the next request: user details are saved to SharedPreferanceData, then a status
 * check runs, then the app moves to Editprofile or MainActivity. Google and Facebook sign-in skip
 * this chain and pass the name and email to SignupSocial. In the OTP stage an SMS listener fills
 * the code while a two-minute countdown runs.
 */
package net.norvonex.student;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.utils.SmsListener;
import net.norvonex.student.utils.SmsReceiver;
import net.norvonex.student.widgets.ForgetPassword;
import net.norvonex.webservice.WebService;

import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Implements WebService.WebServiceInterface, so every WebService started here reports back to
 * onWebServiceResultComplete with its method name. View.OnClickListener serves the Google button.
 */
public class Signin extends MasterActivity implements WebService.WebServiceInterface, View.OnClickListener {
    private Typeface roboto;
    private Button btnSignIn;
    private TextView txtSignup, txtforget, signup;
    private MaterialEditText edtEmail, edtPassword;
    private TextView txtMessage, txtResend, txtWaiting;
    private RelativeLayout relOtpResend;
    /**
     * These helpers stay null until getRef runs from onCreate. The click listeners and web
     * callbacks that use them only run after that.
     */
    private Comman comman = null;
    private net.norvonex.student.widgets.ProgressDialog pbBar = null;
    private SharedPreferanceData shared = null;
    private TextView txtConnect;
    /**
     * Holds this activity so it can be handed to the ForgetPassword dialog.
     */
    private Signin sign = null;
    /**
     * Set to true when the mobile-login reply is neither "1" nor "0". After the status check it
     * stores "isNewUser" and sends the user to Editprofile instead of MainActivity.
     */
    private boolean isNewUser = false;
    /**
     * The OTP countdown. startTimer replaces it on each OTP stage, and cancelTimer stops it on
     * resend and on destroy.
     */
    CountDownTimer cTimer = null;

    /**
     * Request code that lets onActivityResult tell the Google sign-in result apart from other
     * results.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Used here only to build the Google sign-in intent.
     */
    private GoogleApiClient mGoogleApiClient;
    private ProgressDialog mProgressDialog;
    /**
     * Created in getFacebookSetting during onCreate. onActivityResult forwards every result to it,
     * so it must exist before any result arrives.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // The layout must be set before findViewIds and getFacebookSetting look up views. getRef
        // creates the helpers that the listeners use later.
        getRef();
        findViewIds();
        setOnClick();
        addTextChangeListener();
        getGoogleSetting();
        getKeyHash();
        getFacebookSetting();
    }

    private void getRef() {
        comman = new Comman();
        pbBar = new net.norvonex.student.widgets.ProgressDialog();
        shared = new SharedPreferanceData(this);
        sign = Signin.this;
        roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
    }

    private void findViewIds() {
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        edtEmail = (MaterialEditText) findViewById(R.id.edtEmail);
        edtPassword = (MaterialEditText) findViewById(R.id.edtPassword);
        txtSignup = (TextView) findViewById(R.id.txtSignup);
        txtforget = (TextView) findViewById(R.id.txtforgetpassword);
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        txtWaiting = (TextView) findViewById(R.id.txtWaitingForOtp);
        txtResend = (TextView) findViewById(R.id.txtResendOtp);
        relOtpResend = (RelativeLayout) findViewById(R.id.relOtpResend);
        signup = (TextView) findViewById(R.id.signup);

        //Google button
        findViewById(R.id.activity_login_gplus).setOnClickListener(this);

        findViewById(R.id.login_button).setOnClickListener(this);

        // This second sign-up link goes through startSigIn. txtSignup opens Signup directly.
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSigIn();
            }
        });
    }

    /**
     * Closes this screen, then opens Signup with request code 1.
     */
    private void startSigIn() {
        finish();
        Intent intent = new Intent(Signin.this, Signup.class);
        startActivityForResult(intent, 1);
    }

    private void signInProcess() {
        if (comman.isNetworkAvailable(this)) {
            if (checkNull()) {
                checkUserLoginStatus(edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim());
            }
        } else
            comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
    }

    /**
     * Hides the message banner. It is called on every edit and when the password or OTP stage
     * opens.
     */
    private void removeError() {
        txtMessage.setVisibility(View.GONE);
    }

    /**
     * Shows the server or format message in the banner under the fields. This is separate from the
     * per-field errors that checkNull sets.
     */
    private void setError(String message) {
        txtMessage.setVisibility(View.VISIBLE);
        txtMessage.setText(message);
    }

    private void setOnClick() {
        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comman.hideSoftKeyBoard(Signin.this, edtEmail);
                if (edtEmail.getText().toString().trim().length() == 0) {
                    setError(getString(R.string.invalid_user_id_phone));
                    return;
                }
                if (!comman.isNetworkAvailable(Signin.this)) {
                    comman.alertDialog(Signin.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                    return;
                }

                // edtPassword becomes visible only through setEnterPasswrod or setEnterOTP, so its
                // visibility marks the stage.
                if (edtPassword.getVisibility() != View.VISIBLE) {
                    if (validCellPhone(edtEmail.getText().toString().trim())) {
                        if (edtEmail.getText().toString().trim().length() == 10) {
                            nMobileNumberLogin(edtEmail.getText().toString().trim());
                        } else {
                            relOtpResend.setVisibility(View.GONE);
                            setError(getString(R.string.invalid_phone_number));
                        }
                    } else {
                        relOtpResend.setVisibility(View.GONE);
                        nEmailLogin(edtEmail.getText().toString().trim());
                    }
                } else {
                    // In the second stage email and phone take the same request,
                    // nMobileNumberVerfiy. A numeric identifier of the wrong length is still
                    // rejected locally first.
                    if (validCellPhone(edtEmail.getText().toString().trim())) {
                        if (edtEmail.getText().toString().trim().length() == 10) {
                            nMobileNumberVerfiy(edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim());
                        } else {
                            relOtpResend.setVisibility(View.GONE);
                            setError(getString(R.string.invalid_phone_number));
                        }
                    } else {
                        relOtpResend.setVisibility(View.GONE);
                        nMobileNumberVerfiy(edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim());
                    }
                }
            }
        });
        txtSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Signin.this, Signup.class));
            }
        });
        txtforget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPassword forpass = new ForgetPassword(Signin.this, getString(R.string.sign_forget_password), sign);
                forpass.show();
            }
        });
        // GO on the password field submits the second stage directly. Unlike the button, it leaves
        // relOtpResend as it is.
        edtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    comman.hideSoftKeyBoard(Signin.this, edtPassword);
                    if (edtEmail.getText().toString().trim().length() == 0) {
                        setError(getString(R.string.invalid_user_id_phone));
                        return true;
                    }
                    if (!comman.isNetworkAvailable(Signin.this)) {
                        comman.alertDialog(Signin.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                        return true;
                    }

                    if (validCellPhone(edtEmail.getText().toString().trim())) {
                        if (edtEmail.getText().toString().trim().length() == 10) {
                            nMobileNumberVerfiy(edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim());
                        } else {
                            setError(getString(R.string.invalid_phone_number));
                        }
                    } else {
                        nMobileNumberVerfiy(edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
        // GO on the identifier field runs the first-stage request, just as the button does while
        // the password field is hidden.
        edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    comman.hideSoftKeyBoard(Signin.this, edtEmail);
                    if (edtEmail.getText().toString().trim().length() == 0) {
                        setError(getString(R.string.invalid_user_id_phone));
                        return true;
                    }
                    if (!comman.isNetworkAvailable(Signin.this)) {
                        comman.alertDialog(Signin.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                        return true;
                    }
                    if (validCellPhone(edtEmail.getText().toString().trim())) {
                        if (edtEmail.getText().toString().trim().length() == 10)
                            nMobileNumberLogin(edtEmail.getText().toString().trim());
                        else
                            setError(getString(R.string.invalid_phone_number));
                    } else {
                        nEmailLogin(edtEmail.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });

        // Resend stops the running countdown and repeats the first-stage request. A successful
        // mobile reply re-enters setEnterOTP, which restarts the timer and rebinds the SMS
        // listener.
        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comman.isNetworkAvailable(Signin.this)) {
                    cancelTimer();
                    if (validCellPhone(edtEmail.getText().toString().trim())) {
                        if (edtEmail.getText().toString().trim().length() == 10)
                            nMobileNumberLogin(edtEmail.getText().toString().trim());
                        else
                            setError(getString(R.string.invalid_phone_number));
                    } else {
                        nEmailLogin(edtEmail.getText().toString().trim());
                    }
                } else {
                    comman.alertDialog(Signin.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });
    }

    /**
     * Sends the credentials to the method at index 1. Its reply shares the user-details branch
     * with the index 38 reply. It is called when the login-status reply is "0".
     */
    private void userLogin(String username, String password) {
        pbBar.progressPopUp(this, "Loading User...");
        LinkedHashMap parms = new LinkedHashMap();
        parms.put("username", username);
        parms.put("password", password);
        new WebService(this, Defs.webMethodName.get(1)).execute(parms);
    }

    /**
     * First half of a credential check. Its loginStatusResult reply decides whether userLogin
     * follows.
     */
    private void checkUserLoginStatus(String username, String password) {
        pbBar.progressPopUp(this, "Checking User Status...");
        LinkedHashMap parms = new LinkedHashMap();
        parms.put("username", username);
        parms.put("password", password);
        new WebService(this, Defs.webMethodName.get(32)).execute(parms);

    }

    /**
     * Last server step after user details are saved. Its reply sets USER_TYPE_1 and triggers
     * navigation. It checks the network itself because it starts from a callback, not a click.
     */
    private void checkUserBookViewStatus(String login_name) {
        if (comman.isNetworkAvailable(this)) {
            pbBar.progressPopUp(this, "Please wait...");
            LinkedHashMap parms = new LinkedHashMap();
            parms.put("login_name", login_name);
            new WebService(this, Defs.webMethodName.get(31)).execute(parms);
        } else {
            comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
        }
    }

    /**
     * Flags only the first empty field. The identifier is tested before the password, so at most
     * one field error shows at a time.
     */
    private boolean checkNull() {
        if (edtEmail.getText().toString().trim().equals("")) {
            edtEmail.setError("Login ID can't be null");
            return false;
        } else if (edtPassword.getText().toString().trim().equals("")) {
            edtPassword.setError("Password can't be null");
            return false;
        } else
            return true;
    }

    /**
     * Single callback for every request started here. The progress popup closes first so it never
     * outlives a reply. A null response shows a network alert and stops the chain, and any other
     * response is matched against Defs.webMethodName entries.
     */
    @Override
    public void onWebServiceResultComplete(SoapObject response, String mWebServiceName) {
        if (pbBar != null)
            pbBar.closeProgressPopUp();

        if (response == null) {
            comman.alertDialog(this, getString(R.string.network_problem_head), getString(R.string.network_problem));
            return;
        }

        // Handles both the index 1 and index 38 replies. Property 0 must be a SoapObject with an
        // "id", or a credentials alert is shown. If property 0 is not a SoapObject, nothing
        // further happens.
        if (mWebServiceName.trim().equals(Defs.webMethodName.get(1)) || mWebServiceName.trim().equals(Defs.webMethodName.get(38))) {
            // User details: store them, then check the book view status
            Object obj_resp = response.getProperty(0);
            if (obj_resp instanceof SoapObject) {
                SoapObject result = (SoapObject) obj_resp;
                if (!result.hasProperty("id")) {
                    comman.alertDialog(this, "Signin", getString(R.string.invalid_crediential_));
                    return;
                }
                // id, login_name and createdOn are always stored. The other fields are stored only
                // when the reply contains them, so values from an earlier login can remain.
                shared.saveSharedData("LoginStatus", "Success");
                String id = result.getProperty("id").toString().trim();
                shared.saveSharedData("USERID", id);
                String login_name = result.getProperty("login_name").toString().trim();
                shared.saveSharedData("LOGINNAME", login_name);
                if (result.hasProperty("email")) {
                    String email = result.getProperty("email").toString().trim();
                    shared.saveSharedData("USEREMAIL", email);
                }
                String user = result.getProperty("createdOn").toString().trim();
                shared.saveSharedData("CREATEDON", user);
                if (result.hasProperty("contact_no")) {
                    String usermob = result.getProperty("contact_no").toString().trim();
                    shared.saveSharedData("USERMOB", usermob);
                }
                if (result.hasProperty("category_id")) {
                    String category_id = result.getProperty("category_id").toString().trim();
                    shared.saveSharedData("CATEGORYID", category_id);
                }
                if (result.hasProperty("state")) {
                    String state = result.getProperty("state").toString().trim();
                    shared.saveSharedData("USERSTATE", state);
                }
                if (result.hasProperty("city")) {
                    String city = result.getProperty("city").toString().trim();
                    shared.saveSharedData("USERCITY", city);
                }
                if (result.hasProperty("schoolname")) {
                    String schoolname = result.getProperty("schoolname").toString().trim();
                    shared.saveSharedData("USERSCHOOL", schoolname);
                }
                if (result.hasProperty("active")) {
                    String state_active = result.getProperty("active").toString().trim();
                    shared.saveSharedData("USERSTATEACTIVE", state_active);
                }

                // Navigation waits for this reply, so the saved profile is in place before the
                // next screen opens.
                checkUserBookViewStatus(login_name);
            }
        } else if (mWebServiceName.equals(Defs.webMethodName.get(32))) {
            // "0" goes on to userLogin after a fresh network check. "1" means the account cannot
            // log in, and any other value means invalid credentials.
            String result = response.getProperty("loginStatusResult").toString();
            if (result.trim().equals("0")) {
                if (comman.isNetworkAvailable(this)) {
                    userLogin(edtEmail.getText().toString().trim(), edtPassword.getText().toString().trim());
                } else
                    comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
            } else if (result.trim().equals("1")) {
                comman.alertDialog(this, "Signin", getString(R.string.login_user_account_not));
            } else {
                comman.alertDialog(this, "Signin", getString(R.string.invalid_crediential_));
            }
        } else if (mWebServiceName.equals(Defs.webMethodName.get(31))) {
            // A "false" reply, in any letter case, sets USER_TYPE_1 to "0", and any other value
            // sets "1". If reading the property throws, the catch also sets "1" but skips storing
            // isNewUser.
            try {
                String checkResult = response.getProperty("CheckStatusResult").toString();
                if (checkResult.equalsIgnoreCase("false"))
                    shared.saveSharedData("USER_TYPE_1", "0");
                else
                    shared.saveSharedData("USER_TYPE_1", "1");

                if (isNewUser)
                    shared.saveSharedData("isNewUser", "yes");

            } catch (Exception e) {
                shared.saveSharedData("USER_TYPE_1", "1");
            }
            // Navigation happens on both the normal and the exception path. The result code 1 is
            // set before finish so a caller using startActivityForResult receives it.
            if (isNewUser) {
                Intent i = new Intent(Signin.this, Editprofile.class);
                i.putExtra("isNewUser", "yes");
                startActivity(i);
            } else
                startActivity(new Intent(this, MainActivity.class));
            setResultStatus(1);
            finish();
        } else if (mWebServiceName.equals(Defs.webMethodName.get(35))) {
            // "1" means the email is known and opens the password stage. "0" is a server issue,
            // and anything else is an unknown id. The values are compared without trimming.
            String result = response.getProperty("EmailLoginResult").toString();
            if (result.equals("1")) {
                setEnterPasswrod();
            } else if (result.equals("0")) {
                setError(getString(R.string.server_issue));
            } else {
                setError(getString(R.string.invalid_user_id));
            }
        } else if (mWebServiceName.equals(Defs.webMethodName.get(37))) {
            // A known number ("1") and an unrecognised one (any value other than "0") both open
            // the OTP stage. The unrecognised case also marks the user as new, so after login they
            // land on Editprofile.
            String result = response.getProperty("MobileLoginResult").toString();
            if (result.equals("1")) {
                setEnterOTP();
            } else if (result.equals("0")) {
                setError(getString(R.string.server_issue));
            } else {
                isNewUser = true;
                setEnterOTP();
            }
        } else if (mWebServiceName.equals(Defs.webMethodName.get(36))) {
            // "2" means a wrong password and "0" a server issue. Any other value is taken as the
            // user id and passed to nGetUserDetail.
            String result = response.getProperty("ValidLoginResult").toString();
            if (result.equals("2")) {
                setError(getString(R.string.invalid_password));
            } else if (result.equals("0")) {
                setError(getString(R.string.server_issue));
            } else {
                nGetUserDetail(result);
            }
        } else if (mWebServiceName.equals(Defs.webMethodName.get(39))) {
            String result = response.getProperty("MobileVerifyResult").toString();
            if (result.equals("2")) {
                setError(getString(R.string.invalid_password));
            } else if (result.equals("0")) {
                setError(getString(R.string.server_issue));
            } else {
                nGetUserDetail(result);
            }
        } else if (mWebServiceName.equals(Defs.webMethodName.get(43))) {
            // "-1", "0" and "-2" map to messages. Any other value is a user id: for example "1234"
            // calls nGetUserDetail("1234"), whose index 38 reply is handled in the user-details
            // branch.
            String result = response.getProperty("loginNewResult").toString();
            if (result.equals("-1")) {
                setError("Invalid Credentials");
            } else if (result.equals("0")) {
                setError(getString(R.string.server_issue));
            } else if (result.equals("-2")) {
                setError("EMAIL ACTIVATION REQUIRED");
            } else {
                nGetUserDetail(result);
            }
        }
    }

    /**
     * Disabling the identifier keeps the second stage bound to the value that passed the first
     * request. Hiding the resend row separates the password stage from the OTP stage.
     */
    private void setEnterPasswrod() {
        edtEmail.setEnabled(false);
        removeError();
        btnSignIn.setText(getString(R.string.enter_password));
        edtPassword.setVisibility(View.VISIBLE);
        edtPassword.setHint(getString(R.string.signin_password));
        edtPassword.setInputType(129);
        relOtpResend.setVisibility(View.GONE);
    }

    /**
     * Shows a numeric field with the resend row, then starts SMS capture and the countdown. The
     * hint reuses the password string.
     */
    private void setEnterOTP() {
        edtEmail.setEnabled(false);
        removeError();
        btnSignIn.setText(getString(R.string.enter_otp));
        edtPassword.setVisibility(View.VISIBLE);
        edtPassword.setHint(getString(R.string.signin_password));
        edtPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        relOtpResend.setVisibility(View.VISIBLE);
        setSmsListoner();
    }

    private void setResultStatus(int result) {
        setResult(result);
    }

    /**
     * Both watchers clear the field error and the banner as soon as the user edits, so stale
     * messages never sit next to new input.
     */
    private void addTextChangeListener() {
        edtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edtEmail.setError(null);
                removeError();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtEmail.setError(null);
            }
        });
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edtPassword.setError(null);
                removeError();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                edtPassword.setError(null);
            }
        });
    }

    //-----------------------------------Google Login --------------------------------------------//

    private void getGoogleSetting() {
        // Requests the email scope so the account's email can be passed to socialSignIN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    private void signIn() {
        // The result comes back through onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    // Only Facebook is signed out: Google's signOut needs a connected client, and this one only
    // builds the sign-in intent.
    private void signOut() {
        LoginManager.getInstance().logOut();
    }

    private void revokeAccess() {
    }

    private void showProgressDialog() {
    }

    private void hideProgressDialog() {
    }

    private void updateUI(boolean signedIn) {
    }

    /**
     * Only the Google button id is handled here. Other views that share this listener do nothing
     * in this switch.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_login_gplus:
                signIn();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                // Google sign-in skips the server chain above and hands the display name and email
                // to socialSignIN.
                socialSignIN(acct.getDisplayName(), acct.getEmail());
            }
        }
    }

    //----------------------------Google login ends Here --------------------------------------//

    //----------------------------Facebook Login -------------------------------------------//
    private void getKeyHash() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    /**
     * On success an asynchronous Graph "me" request asks for id, name and email, and its
     * completion goes to getFacebookData. Cancel does nothing, and an error shows its message in a
     * toast.
     */
    private void getFacebookSetting() {
        callbackManager = CallbackManager.Factory.create();
        LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
        loginButton.setPermissions("public_profile", "email");
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        getFacebookData(object);
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(Signin.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * optString returns "" for a missing key, so a missing email falls back to the Facebook id:
     * {"id":"42","name":"A"} signs in with email "42". A null object or a missing name throws, and
     * the catch ends with the toast and a null return.
     */
    private Bundle getFacebookData(JSONObject object) {
        try {
            String email = object.optString("email");
            if (email != null) {
                if (email.length() == 0)
                    email = object.getString("id");
            } else {
                email = object.getString("id");
            }
            socialSignIN(object.get("name").toString(), email);
            return new Bundle();
        } catch (Exception e) {
        }
        Toast.makeText(this, "Unable to Login with facebook. Please try with google !!", Toast.LENGTH_SHORT).show();
        return null;
    }
    //------------------------------Facebook Login Ends ----------------------------------//

    private void socialSignIN(String username, String email) {
        finish();
        Bundle bundle = new Bundle();
        bundle.putString("name", username);
        bundle.putString("email", email);
        signOut();
        Intent i = new Intent(Signin.this, SignupSocial.class);
        i.putExtra("name", username);
        i.putExtra("email", email);
        startActivity(i);

    }

    /**
     * First stage for an email identifier. The reply is read as EmailLoginResult.
     */
    private void nEmailLogin(String email) {
        pbBar.progressPopUp(this, "Validating User...");
        LinkedHashMap parms = new LinkedHashMap();
        parms.put("Email", email);
        new WebService(this, Defs.webMethodName.get(35)).execute(parms);
    }

    private void nEmailLoginValidate(String email, String password) {
        pbBar.progressPopUp(this, "Validating User...");
        LinkedHashMap parms = new LinkedHashMap();
        parms.put("Email", email);
        parms.put("Password", password);
        new WebService(this, Defs.webMethodName.get(36)).execute(parms);
    }

    /**
     * First stage for a mobile identifier. The reply is read as MobileLoginResult.
     */
    private void nMobileNumberLogin(String mobile) {
        pbBar.progressPopUp(this, "Validating User...");
        LinkedHashMap parms = new LinkedHashMap();
        parms.put("Mobile", mobile);
        new WebService(this, Defs.webMethodName.get(37)).execute(parms);
    }

    /**
     * Second stage for both identifier kinds: it sends the identifier as username and the password
     * or OTP as password to index 43. Showing the popup is wrapped in try so a failure there still
     * lets the request go out.
     */
    private void nMobileNumberVerfiy(String mobile, String otp) {
        try {
            pbBar.progressPopUp(this, "Validating User...");
        } catch (Exception e) {

        }
        LinkedHashMap parms = new LinkedHashMap();
        parms.put("username", mobile);
        parms.put("password", otp);
        new WebService(this, Defs.webMethodName.get(43)).execute(parms);
    }

    /**
     * Fetches the profile for a user id returned by a second-stage reply. The reply is handled in
     * the user-details branch.
     */
    private void nGetUserDetail(String uid) {
        pbBar.progressPopUp(this, "Loading User...");
        LinkedHashMap parms = new LinkedHashMap();
        parms.put("id", uid);
        new WebService(this, Defs.webMethodName.get(38)).execute(parms);
    }

    /**
     * True when the whole string parses as a long, so "0987654321" passes while "98765 43210" and
     * "" fail. Twenty digits overflow and fail, so that string is treated as an email. Callers
     * check the 10-character length separately.
     */
    public boolean validCellPhone(String number) {
        try {
            Long.parseLong(number);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    public boolean validEmailAddress(String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    /**
     * Each SMS the receiver passes on overwrites the OTP field with parseCode's result. A message
     * with no code empties the field.
     */
    private void setSmsListoner() {
        SmsReceiver.bindListener(new SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                edtPassword.setText(parseCode(messageText));
            }
        });
        startTimer();
    }

    /**
     * Matches standalone six-digit groups and keeps the last one: "Code 123456 ref 654321" gives
     * "654321". "1234567" has no word boundary after six digits, so the result is "".
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{6}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops ticks from writing to the views of a destroyed activity.
        cancelTimer();
        super.onDestroy();
    }

    private void startTimer() {
        txtWaiting.setVisibility(View.VISIBLE);
        // Two minutes with one-second ticks. The label shows the whole seconds left by integer
        // division, so 119500 ms shows "119s". When the timer finishes, the label is hidden.
        cTimer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                txtWaiting.setText(getString(R.string.waiting_for_otp) + " " + millisUntilFinished / 1000 + "s");
            }

            public void onFinish() {
                txtWaiting.setVisibility(View.GONE);
            }
        };
        cTimer.start();
    }

    /**
     * The null check covers screens that never reached the OTP stage. The waiting label is hidden
     * in either case, and any exception is swallowed.
     */
    private void cancelTimer() {
        try {
            if (cTimer != null)
                cTimer.cancel();
            txtWaiting.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
