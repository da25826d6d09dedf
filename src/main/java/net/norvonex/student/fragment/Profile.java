/*
 * Shows the signed-in user's profile from values kept in shared preferences and refreshes those
 * values from a web service. onCreateView binds the views, sets fonts and creates the helpers. If
 * the network is up it sends the profile request, else it shows an alert. It then fills the views
 * from stored values and appends a "Profile" line to the stored event log.
 * onWebServiceResultComplete writes the returned fields back to shared preferences and redraws.
 * onResume redraws too, so edits made in the edit screen show on return.
 */
package net.norvonex.student.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.Editprofile;
import net.norvonex.student.R;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Gets web service answers through onWebServiceResultComplete, because getProfile passes this
 * fragment to the WebService it creates.
 */
public class Profile extends Fragment implements WebService.WebServiceInterface{
    private Typeface bird;
    private Typeface roboto;
    /**
     * In each pair, the view without the 1 suffix is a label that only gets a font and visibility,
     * and the view with the 1 suffix gets the value text.
     */
    private TextView txtFname,txtFname1,txtUserName,txtUserName1,txtHead,txtSex,txtSex1,txtMobile,txtMobile1,txtEmail,txtEmail1,txtAddress,txtAddress1;
    private TextView txtCity,txtCity1,txtState,txtState1,txtPostal,txtPostal1,txtSchoolName,txtSchoolName1;
    private TextView txtTeacherName,txtTeacherName1,txtTeacherNum,txtTeacherNum1,txtCategory,txtCategory1;
    private Button btnEdit;

    /**
     * These stay null until getRefer runs in initialise, so any method that uses them must run
     * after it.
     */
    private SharedPreferanceData shared = null;
    private ProgressDialog pbbar = null;
    private Comman comman = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myprofile,container,false);
        // Both fonts are loaded from assets each time the view is created; bird is used only for
        // the header and roboto for every other text view.
        bird = Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");
        findViews(view);
        // Must run after findViews, because setTypeFont and setUserdetails write to the bound
        // views.
        initialise();
        // Runs on every view creation, so each visit adds one more line to the event log.
        getSalesEvent();
        return view;
    }

    private void initialise(){
        setTypeFont();
        // Must come before checkInternet and setUserdetails, which use shared, comman and pbbar.
        getRefer();
        // Until the service answers, the views show the stored values set by the next call.
        checkInternet();
        setUserdetails();
        setOnClick();

    }

    private void getRefer(){
        shared = new SharedPreferanceData(getActivity());
        comman = new Comman();
        pbbar = new ProgressDialog();
    }

    private void setOnClick(){
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent editProfile = new Intent(getActivity(),Editprofile.class);
                // The request code 1000 is what onActivityResult checks for.
                startActivityForResult(editProfile,1000);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The alert shows only when both codes are 1000, so the edit screen must finish with
        // result code 1000 to trigger it.
        if(requestCode == 1000 && resultCode == 1000){
            comman.alertDialog(getActivity(),"Update Profile ","Profile has been updated Successfully !!");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Re-reads shared preferences so values saved by the edit screen or the service appear;
        // onResume follows onCreateView, so the helpers already exist.
        setUserdetails();
        super.onResume();
    }

    private void checkInternet(){
        if(comman.isNetworkAvailable(getActivity())){
            getProfile();
        } else {
            // No request is sent in this case, and the screen keeps only the stored values.
            comman.alertDialog(getActivity(),getString(R.string.no_internet_connection),getString(R.string.you_dont_have_internet));
        }
    }

    private void findViews(View view) {
        txtHead = view.findViewById(R.id.txtHead);

        txtFname = view.findViewById(R.id.txtFName);
        txtFname1 = view.findViewById(R.id.txtFName1);

        txtUserName = view.findViewById(R.id.txtUserName);
        txtUserName1 = view.findViewById(R.id.txtUserName1);

        txtSex = view.findViewById(R.id.txtUserSex);
        txtSex1 = view.findViewById(R.id.txtUserSex1);

        txtMobile = view.findViewById(R.id.txtUserMobile);
        txtMobile1 = view.findViewById(R.id.txtUserMobile1);

        txtEmail = view.findViewById(R.id.txtUserEmail);
        txtEmail1 = view.findViewById(R.id.txtUserEmail1);

        txtAddress = view.findViewById(R.id.txtUserAddress);
        txtAddress1 = view.findViewById(R.id.txtUserAddress1);

        txtCity = view.findViewById(R.id.txtUserCity);
        txtCity1 = view.findViewById(R.id.txtUserCity1);

        txtState = view.findViewById(R.id.txtUserState);
        txtState1 = view.findViewById(R.id.txtUserState1);

        txtPostal = view.findViewById(R.id.txtPostalCode);
        txtPostal1 = view.findViewById(R.id.txtPostalCode1);

        txtSchoolName = view.findViewById(R.id.txtSchoolName);
        txtSchoolName1 = view.findViewById(R.id.txtSchoolName1);

        txtTeacherName = view.findViewById(R.id.txtTeacherName);
        txtTeacherName1 = view.findViewById(R.id.txtTeacherName1);

        txtTeacherNum = view.findViewById(R.id.txtTeacherMob);
        txtTeacherNum1 = view.findViewById(R.id.txtTeacherMob1);

        txtCategory = view.findViewById(R.id.txtUsercategory);
        txtCategory1 = view.findViewById(R.id.txtUsercategory1);

        btnEdit = view.findViewById(R.id.btnEdit);
    }

    private void setTypeFont() {
        txtHead.setTypeface(bird);

        txtFname.setTypeface(roboto);
        txtFname1.setTypeface(roboto);

        txtUserName.setTypeface(roboto);
        txtUserName1.setTypeface(roboto);

        txtSex.setTypeface(roboto);
        txtSex1.setTypeface(roboto);

        txtMobile.setTypeface(roboto);
        txtMobile1.setTypeface(roboto);

        txtEmail.setTypeface(roboto);
        txtEmail1.setTypeface(roboto);

        txtAddress.setTypeface(roboto);
        txtAddress1.setTypeface(roboto);

        txtCity.setTypeface(roboto);
        txtCity1.setTypeface(roboto);

        txtState.setTypeface(roboto);
        txtState1.setTypeface(roboto);

        txtPostal.setTypeface(roboto);
        txtPostal1.setTypeface(roboto);

        txtSchoolName.setTypeface(roboto);
        txtSchoolName1.setTypeface(roboto);

        txtTeacherName.setTypeface(roboto);
        txtTeacherName1.setTypeface(roboto);

        txtTeacherNum.setTypeface(roboto);
        txtTeacherNum1.setTypeface(roboto);

        txtCategory.setTypeface(roboto);
        txtCategory1.setTypeface(roboto);
    }

    private void getProfile(){
        // The popup is closed in onWebServiceResultComplete, including when the result is null.
        pbbar.progressPopUp(getActivity(),"Loading...");
        LinkedHashMap<String,String> param = new LinkedHashMap<>();
        // The stored login name is the only parameter; LinkedHashMap keeps the parameters in
        // insertion order.
        param.put("login_name",shared.getSharedValue("LOGINNAME"));
        // The method name is entry 20 of Defs.webMethodName, and the answer comes back to this
        // fragment's callback.
        WebService webService = new WebService(Profile.this, Defs.webMethodName.get(20));
        webService.execute(param);
    }

    private void setUserdetails(){
        // Only when both names are "n/a" (trimmed, any case) is the first name shown alone.
        // Otherwise both are joined with a space, so "Asha" and "n/a" shows "Asha n/a".
        if(shared.getSharedValue("FIRSTNAME").trim().equalsIgnoreCase("n/a") && shared.getSharedValue("LASTNAME").trim().equalsIgnoreCase("n/a")){
            txtFname1.setText(shared.getSharedValue("FIRSTNAME").trim());
        } else {
            txtFname1.setText(shared.getSharedValue("FIRSTNAME").trim() + " " + shared.getSharedValue("LASTNAME").trim());
        }
        txtUserName1.setText(shared.getSharedValue("LOGINNAME"));
        txtSex1.setText(shared.getSharedValue("SEX"));
        txtMobile1.setText(shared.getSharedValue("USERMOB"));
        txtEmail1.setText(shared.getSharedValue("USEREMAIL"));
        txtAddress1.setText(shared.getSharedValue("ADDRESS"));
        txtCity1.setText(shared.getSharedValue("USERCITY"));
        txtState1.setText(shared.getSharedValue("USERSTATE"));
        txtPostal1.setText(shared.getSharedValue("PINCODE"));
        txtSchoolName1.setText(shared.getSharedValue("USERSCHOOL"));
        txtCategory1.setText(getCategory());

        // The email label and value are hidden unless the stored email passes
        // comman.emailValidator.
        if(comman.emailValidator(shared.getSharedValue("USEREMAIL"))){
            txtEmail.setVisibility(View.VISIBLE);
            txtEmail1.setVisibility(View.VISIBLE);
        }else{
            txtEmail.setVisibility(View.GONE);
            txtEmail1.setVisibility(View.GONE);
        }
        // State and city are always hidden, whatever values they hold.
        txtState.setVisibility(View.GONE);
        txtState1.setVisibility(View.GONE);
        txtCity.setVisibility(View.GONE);
        txtCity1.setVisibility(View.GONE);
    }
    private void getSalesEvent(){
        // When the stored log is exactly "N/A" it is replaced by a single line. Otherwise a line
        // "<date> Profile" plus newline is added to the end, so the log grows by one line per
        // call.
        if(shared.getSharedValue("mSalesCurrentEvent").equals("N/A")){
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " Profile\n");
        }else {
            String event = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1)+" Profile\n";
            shared.saveSharedData("mSalesCurrentEvent",event);
        }
    }

    /**
     * Maps CATEGORYID: "1" gives Teacher and "2" gives Student, in any case. Any other value,
     * empty included, gives Sales.
     */
    private String getCategory(){
        String category  = "";

        if(shared.getSharedValue("CATEGORYID").equalsIgnoreCase("1")){
            category = "Teacher";
        }else if(shared.getSharedValue("CATEGORYID").equalsIgnoreCase("2")){
            category = "Student";
        }else{
            category = "Sales";
        }

        return category;
    }


    @Override
    public void onWebServiceResultComplete(SoapObject result, String wsmName) {
        // The popup is closed before the null check, so it also closes when the call returns
        // nothing.
        if(pbbar != null){
            pbbar.closeProgressPopUp();
        }
        // With no result, nothing stored changes and the views keep their values.
        if(result==null){
            return;
        }
        // Only the first property is read. If it is not a SoapObject, nothing is saved and the
        // views are not redrawn.
        Object prop = result.getProperty(0);

        if(prop instanceof SoapObject){
            SoapObject user = (SoapObject) prop;
            // Each field is trimmed and stored under the key that setUserdetails reads. The stored
            // LOGINNAME is replaced by the one the service returns, and the login status is set to
            // "Success".
            shared.saveSharedData("LoginStatus","Success");
            shared.saveSharedData("USERID", user.getProperty("id").toString().trim());
            shared.saveSharedData("LOGINNAME", user.getProperty("login_name").toString().trim());
            shared.saveSharedData("USEREMAIL", user.getProperty("email").toString().trim());
            shared.saveSharedData("CREATEDON", user.getProperty("createdOn").toString().trim());
            shared.saveSharedData("USERMOB", user.getProperty("contact_no").toString().trim());
            shared.saveSharedData("CATEGORYID", user.getProperty("category_id").toString().trim());
            shared.saveSharedData("USERSTATE", user.getProperty("state").toString().trim());
            shared.saveSharedData("USERCITY", user.getProperty("city").toString().trim());
            shared.saveSharedData("USERSCHOOL", user.getProperty("schoolname").toString().trim());
            shared.saveSharedData("USERSTATEACTIVE", user.getProperty("active").toString().trim());
            shared.saveSharedData("SEX", user.getProperty("gender").toString().trim());
            shared.saveSharedData("FIRSTNAME", user.getProperty("fname").toString().trim());
            shared.saveSharedData("LASTNAME", user.getProperty("lname").toString().trim());
            shared.saveSharedData("PINCODE", user.getProperty("pincode").toString().trim());
            shared.saveSharedData("ADDRESS", user.getProperty("address").toString().trim());
            // Redraws the views from the values just saved.
            setUserdetails();
        };
    }
}
