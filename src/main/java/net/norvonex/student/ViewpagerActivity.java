/*
 * Screen offering Facebook, Google and email sign-in, where a social sign-in becomes a chain of
 * three web-service calls. A Facebook or Google success callback splits the display name into
 * first and last name and sends the social-login request. Its '#'-separated reply gives a new-user
 * flag and a user id, and the id drives a user-detail request. That reply is copied field by field
 * into shared preferences, and a status check by login name then sets the stored user type and
 * picks Editprofile or MainActivity. All three replies arrive in onWebServiceResultComplete, told
 * apart by method name, and isNewUser carries the flag from the first reply to the last.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.adapter.ViewPagerAdapter;
import net.norvonex.student.social.facebook.FacebookHelper;
import net.norvonex.student.social.facebook.FacebookListener;
import net.norvonex.student.social.google.GoogleHelper;
import net.norvonex.student.social.google.GoogleListener;
import net.norvonex.student.views.CircleIndicator;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class ViewpagerActivity extends MasterActivity implements WebService.WebServiceInterface,FacebookListener, GoogleListener {

    private ViewPager unselectedBackgroundViewPager;
    private CircleIndicator unselectedBackgroundIndicator;
    private ViewPagerAdapter unselectedBackgroundPagerAdapter = null;
    private Button btnStart;
    private TextView txtConnect;
    private Typeface roboto;
    private SharedPreferanceData shared=null;
    private ProgressDialog pbBar=null;
    private Comman comman=null;
    private FacebookHelper mFacebook;
    private GoogleHelper mGoogle;
    /**
     * Set to true only when the social-login reply begins with "2", and never reset in this class;
     * it is read when the status-check reply arrives.
     */
    private boolean isNewUser;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before setContentView, because Android rejects window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_activity);
        comman=new Comman();
        pbBar=new ProgressDialog();
        shared=new SharedPreferanceData(this);
        mFacebook=new FacebookHelper(ViewpagerActivity.this);
        mGoogle=new GoogleHelper(this,ViewpagerActivity.this,null);

        txtConnect=(TextView)findViewById(R.id.txtConnect);
        // Loaded before setOnClick, which applies it to txtConnect.
        roboto= Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        setOnClick();
    }

    private void setOnClick() {

        txtConnect.setTypeface(roboto);

        findViewById(R.id.imgFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Facebook result comes back through the mFacebook.onActivityResult forwarding
                // in onActivityResult and ends in onFbSignInSuccess or onFbSignInFail.
                mFacebook.performSignIn(ViewpagerActivity.this);
            }
        });

        findViewById(R.id.imgGoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Google result is read back in onActivityResult under request code 100.
                mGoogle.performSignIn(ViewpagerActivity.this);
            }
        });

        findViewById(R.id.imgEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSigIn();
            }
        });

        findViewById(R.id.txtTroubleInLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ViewpagerActivity.this, TroubleActivity.class));
            }
        });
    }


    /**
     * Launches Signin under request code 1; finish() is called first, so this screen is closed as
     * Signin opens.
     */
    private void startSigIn() {
        finish();
        startActivityForResult(new Intent(this,Signin.class),1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Result",resultCode+" "+requestCode+"result"+data);
        // Request code 1 is the Signin launch from startSigIn; result code 1 closes this screen.
        if (requestCode == 1) {
            if (resultCode == 1) {
                finish();
            }
        }//google callback
        else if (requestCode == 100) {

            // On success the account id is passed in the idToken slot with an empty auth code;
            // onGoogleAuthSignIn uses only the email and name.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            // Check if the user is signed in and continue with the social login
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                onGoogleAuthSignIn("", acct.getId(), acct.getEmail(), acct.getDisplayName());
            } else {

                // The numeric status code becomes a readable string, which
                // onGoogleAuthSignInFailed shows as a toast.
                onGoogleAuthSignInFailed(GoogleSignInStatusCodes.getStatusCodeString(result.getStatus().getStatusCode()));
            }

        }

        // Every result, including codes 1 and 100, is also passed to the Facebook helper so its
        // sign-in flow gets its answer.
        mFacebook.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void findViewIds() {
    }

    /**
     * Opens a progress popup that onWebServiceResultComplete closes; the LinkedHashMap keeps
     * Email, fname, lname in insertion order.
     */
    private void nSocialLogin(String email,String fName,String lName)
    {
        pbBar.progressPopUp(this,"Validating User...");
        LinkedHashMap paramData=new LinkedHashMap();

        paramData.put("Email",email);
        paramData.put("fname",fName);
        paramData.put("lname",lName);

        new WebService(this, Defs.webMethodName.get(34)).execute(paramData);
    }

    @Override
    public void onWebServiceResultComplete(SoapObject soapObject, String methodName) {
        // Each of the three requests opens a popup, so any reply closes it before branching.
        if(pbBar!=null)
            pbBar.closeProgressPopUp();

        // A null reply means the call failed, so a network alert is shown and no branch runs.
        if (soapObject==null){
            comman.alertDialog(this,getString(R.string.network_problem_head),getString(R.string.network_problem));
            return;
        }
        if(methodName.equals(Defs.webMethodName.get(34)))
        {
            String data=soapObject.getProperty("SocialLoginResult").toString();
            // "0" means a server-side failure. Otherwise, for example "2#57": spData[0] "2" sets
            // isNewUser and "57" is sent to nGetUserDetail. Any other first part leaves the flag
            // unchanged. A reply with no '#' throws on spData[1], the catch ends the flow, and no
            // further request is made.
            if (data.equals("0")) {
                comman.alertDialog(this,getString(R.string.network_problem_head),getString(R.string.server_issue));
            } else {
                try {
                    String[] spData = data.split("\\#");
                    if (spData[0].trim().equals("2")) {
                       isNewUser=true;
                    }

                    nGetUserDetail(spData[1]);

                } catch (Exception e) { }

            }
        }
        else if (methodName.trim().equals(Defs.webMethodName.get(1))||methodName.trim().equals(Defs.webMethodName.get(38))) {

            // Replies to method 1 and method 38 (nGetUserDetail) share this branch; only a
            // SoapObject first property is handled, otherwise nothing happens.
            Object data=soapObject.getProperty(0);

            if (data instanceof  SoapObject) {
                SoapObject detail=(SoapObject)data;
                // Without an id nothing is stored and the credentials alert is shown.
                if(detail.hasProperty("id")==false)
                {
                    comman.alertDialog(this,"Signin", getString(R.string.invalid_crediential_));
                    return;
                }
                // login_name and createdOn are read without a hasProperty check, so the reply must
                // carry them. Optional fields absent from it are not written, so any older value
                // under that key stays.
                shared.saveSharedData("LoginStatus", "Success");
                String usrId = detail.getProperty("id").toString().trim();
                shared.saveSharedData("USERID", usrId);
                String usrLoginName = detail.getProperty("login_name").toString().trim();
                shared.saveSharedData("LOGINNAME", usrLoginName);
                if (detail.hasProperty("email")) {
                    String usrEmail = detail.getProperty("email").toString().trim();
                    shared.saveSharedData("USEREMAIL", usrEmail);
                }
                String usrCreationDate = detail.getProperty("createdOn").toString().trim();
                shared.saveSharedData("CREATEDON", usrCreationDate);
                if (detail.hasProperty("contact_no")) {
                    String usrMob = detail.getProperty("contact_no").toString().trim();
                    shared.saveSharedData("USERMOB", usrMob);
                }
                if (detail.hasProperty("category_id")) {
                    String usrCatagory = detail.getProperty("category_id").toString().trim();
                    shared.saveSharedData("CATEGORYID", usrCatagory);
                }

                if (detail.hasProperty("state")) {
                    String usrState = detail.getProperty("state").toString().trim();
                    shared.saveSharedData("USERSTATE", usrState);
                }

                if (detail.hasProperty("city")) {
                    String usrCity = detail.getProperty("city").toString().trim();
                    shared.saveSharedData("USERCITY", usrCity);
                }
                if (detail.hasProperty("schoolname")) {
                    String usrSchool = detail.getProperty("schoolname").toString().trim();
                    shared.saveSharedData("USERSCHOOL", usrSchool);
                }
                if (detail.hasProperty("active")) {
                    String usrState = detail.getProperty("active").toString().trim();
                    shared.saveSharedData("USERSTATEACTIVE", usrState);
                }
                // The detail is stored before the status check, so it stays saved even if that
                // check cannot run.
                checkUserBookViewStatus( usrLoginName);
            }
        }
        else if(methodName.equals(Defs.webMethodName.get(31))) {
            try {
                String isProfiledAdded = soapObject.getProperty("CheckStatusResult").toString();
                // "false" in any case stores USER_TYPE_1 as "0"; any other value, or an exception
                // while reading, stores "1".
                if (isProfiledAdded.equalsIgnoreCase("false")) {
                    shared.saveSharedData("USER_TYPE_1", "0");
                } else {
                    shared.saveSharedData("USER_TYPE_1", "1");
                }
                if(isNewUser)
                {
                    shared.saveSharedData("isNewUser","yes");
                }
            } catch (Exception ee) {
                shared.saveSharedData("USER_TYPE_1", "1");
            }
            // New users go to Editprofile with the same isNewUser extra; everyone else goes to
            // MainActivity.
            if(isNewUser)
            {
                Intent in=new Intent(this,Editprofile.class);
                in.putExtra("isNewUser","yes");
                startActivity(in);
            }
            else
            {
                startActivity(new Intent(this,MainActivity.class));
            }
            // Closes this screen after either route, so Back does not return to sign-in.
            finish();
        }
    }


    private void nGetUserDetail(String usrid)
    {
        pbBar.progressPopUp(this,"Loading User...");
        LinkedHashMap paramData=new LinkedHashMap();

        paramData.put("id",usrid);

        // The reply is handled by the same branch as method 1, which stores the user's fields.
        new WebService(this, Defs.webMethodName.get(38)).execute(paramData);
    }

    private void checkUserBookViewStatus(String loginName) {
        // When offline, an alert is shown and the flow stops with the user's details already
        // saved.
        if (comman.isNetworkAvailable(this)) {
            pbBar.progressPopUp(this, "Please wait...");
            LinkedHashMap paramData=new LinkedHashMap();
            paramData.put("login_name",loginName);
            new WebService(this, Defs.webMethodName.get(31)).execute(paramData);
        } else {
           comman.alertDialog(this,getString(R.string.no_internet_connection),getString(R.string.you_dont_have_internet));
        }
    }

    //------Google Auth callback--------

    @Override
    public void onGoogleAuthSignIn(String authCode, String idToken, String email, String name) {
        try
        {
            // Splits on single spaces: "Ana Maria Lopez" gives fname "Ana" and lname "Maria", and
            // "Ana" gives lname "". A null name throws here, and the catch sends it unchanged.
            String[] spName=name.split(" ");
            if(spName.length>1) {
               nSocialLogin(email,spName[0],spName[1]);
            }
            else
            {
               nSocialLogin(email,name,"");
            }
        }
        catch(Exception e)
        {
            nSocialLogin(email,name,"");
        }
    }

    @Override
    public void onGoogleAuthSignInFailed(String reason) {
        Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGoogleAuthSignOut() {
       Toast.makeText(this,"Signed out of google",Toast.LENGTH_SHORT).show();
    }

    //-----Facebook auth callback----
    @Override
    public void onFbSignInFail(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFbSignInSuccess(String email, String name) {
        try {
            // Same split as the Google callback: only the first two space-separated parts are
            // used, and a single word goes out with an empty last name.
            String[] spName = name.split(" ");
            if (spName.length > 1) {
               nSocialLogin(email,spName[0],spName[1]);
            }
            else
                {
                 nSocialLogin(email,name,"");
                }

        }
        catch (Exception e)
        {
           nSocialLogin(email,name,"");
        }
    }

    @Override
    public void onFBSignOut() {
       Toast.makeText(this,"Signed out of Facebook",Toast.LENGTH_SHORT).show();
    }

}
