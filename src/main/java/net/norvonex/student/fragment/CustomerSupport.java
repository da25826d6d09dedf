/*
 * Lets a signed-in user send a support request made of a problem type and a description. On
 * creation it finds the views and builds the preferences, helper and progress objects. When
 * online, it loads the problem-type list from a web method. It then shows the stored user id in a
 * read-only field and records a timestamped visit. Both web calls report to
 * onWebServiceResultComplete, which tells them apart by method name: the list call fills the
 * spinner, and the send call shows a success or failure alert. The send button checks the spinner
 * and the description before sending.
 */
package net.norvonex.student.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.R;
import net.norvonex.student.edittext.MaterialEditText;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.student.views.MaterialSpinner;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class CustomerSupport extends Fragment implements
        WebService.WebServiceInterface {

    private TextView txtHead, txtNote;

    private EditText edtProblem;
    private MaterialEditText edtEmailId;

    private MaterialSpinner mProblemType;

    private ButtonFlat btnSend;

    private Typeface bird, roboto;

    /**
     * One progress popup is shared by both web calls, and it is closed at the start of every
     * result callback.
     */
    private ProgressDialog pbbar = null;

    private Comman comman = null;
    private SharedPreferanceData shared = null;

    // DataAdapter
    private ArrayAdapter<String> dataAdapter = null;
    /**
     * Holds the reason texts in server order and backs the spinner; it is cleared and rebuilt on
     * each list result.
     */
    ArrayList<String> data = new ArrayList<String>();
    /**
     * Maps each reason Id to its text and is filled by the list result. A repeated Id overwrites
     * its earlier text, while data still receives both entries. The local map in callReasonlist is
     * a separate object.
     */
    LinkedHashMap<String, String> value = new LinkedHashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View _rootView = inflater.inflate(
                R.layout.fragment_customersupport, container, false);
        bird = Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");

        // findViews must come first, because initialise attaches the send listener to btnSend and
        // setUserDetails writes into edtEmailId.
        findViews(_rootView);
        initialise();
        // initialise also creates shared and comman, which setUserDetails and getSalesEvent both
        // rely on.
        setUserDetails(); // seated user details
        getSalesEvent();
        return _rootView;
    }

    private void findViews(View _rootView) {
        txtHead = (TextView) _rootView.findViewById(R.id.txtCustomerSupport);
        txtHead.setTypeface(bird);
        txtNote = (TextView) _rootView.findViewById(R.id.txtdetailsProfile);
        txtNote.setTypeface(roboto);

        edtProblem = (EditText) _rootView.findViewById(R.id.edtDescription);
        edtProblem.setTypeface(roboto);
        mProblemType = (MaterialSpinner) _rootView
                .findViewById(R.id.spDescription);

        btnSend = (ButtonFlat) _rootView.findViewById(R.id.button_send);

        edtEmailId = (MaterialEditText) _rootView
                .findViewById(R.id.edtUserEmail);

    }

    /**
     * get app open time according section wise
     */
    private void getSalesEvent() {
        // if getted null than set name first time otherwise add with previous
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            // Uses the same log format as the other sections. The "N/A" value is replaced
            // outright; any other value gets the current date and " CustomerSupport" appended as a
            // new line.
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1)
                    + " CustomerSupport\n");
        } else { // add with data previous
            String mInsight = shared.getSharedValue("mSalesCurrentEvent")
                    + comman.getCurrentDate(1) + " CustomerSupport\n";
            shared.saveSharedData("mSalesCurrentEvent", mInsight);
        }
    }

    /**
     * set user details if already contains
     */

    private void setUserDetails() {

        setHint();
         edtEmailId.setText(shared.getSharedValue("USEREMAIL"));
         // The field only displays the id. sendCustomerSupprot reads the email and mobile number
         // from shared preferences, not from this field.
         edtEmailId.setEnabled(false); // not editable
    }

    /**
     * set hint on the basis of login data
     */
    private void setHint() {

        try {

            // The hint names what the stored USEREMAIL looks like: an email address is tested
            // first, then a mobile number, and anything else gets a generic id label.
            if (comman.emailValidator(shared.getSharedValue("USEREMAIL"))) {

                 edtEmailId.setHint("Email address");

            } else if (comman.isMobileNumber(shared.getSharedValue("USEREMAIL"))) {

                 edtEmailId.setHint("Contact number");

            } else {

                 edtEmailId.setHint("User contact id");

            }
        } catch (Exception e) {
        }

    }

    /**
     * initialise all view and variable
     */
    private void initialise() {

        // getRefer must run first, because checkInternet uses comman and callReasonlist uses
        // pbbar.
        getRefer();
        checkInternet();
        setOnClick();
    }

    /**
     * get refer public calss with method and view
     */
    private void getRefer() {
        shared = new SharedPreferanceData(getActivity());
        comman = new Comman();
        pbbar = new ProgressDialog();
    }

    /**
     * check internet connection before webservice call
     */
    private void checkInternet() {

        // When offline, the list is never requested, so the spinner keeps whatever the layout gave
        // it. The send button repeats this check on every click.
        if (comman.isNetworkAvailable(getActivity())) {
            callReasonlist();

        } else {

            comman.alertDialog(
                    getActivity(),
                    getString(R.string.no_internet_connection),
                    getString(R.string.you_dont_have_internet));

        }

    }

    /**
     * set all onclick
     */

    private void setOnClick() {

        btnSend.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                 if (comman.isNetworkAvailable(getActivity())) { // Check
                // Internet

                    if (checkNull()) {

                        // Reached only after validation passes. The selected spinner text and the
                        // trimmed description are passed on.
                        comman.hideSoftKeyBoard(getActivity(), edtProblem);
                         sendCustomerSupprot(mProblemType.getSelectedItem()
                                        .toString(), edtProblem.getText()
                                        .toString().trim());

                    }

                } else {

                    comman.alertDialog(
                            getActivity(),
                            getString(R.string.no_internet_connection),
                            getString(R.string.you_dont_have_internet));

                }

            }
        });

    }

    /**
     * check null items
     */
    private boolean checkNull() {

        // Position 0 is rejected as no choice made, so only entries after the first can be sent.
        if (mProblemType.getSelectedItemPosition() == 0) {

            Toast.makeText(getActivity(),
                    "Please Select Your Problem Type !!", Toast.LENGTH_SHORT)
                    .show();

            return false;
        } else if (edtProblem.getText().toString().trim().equals("")) {

            // The text is trimmed first, so a description made only of spaces counts as empty and
            // shows this error.
            edtProblem.setError("Please Enter some Disc");

            return false;
        } else
            return true;

    }

    /**
     * call webservice getdoubt reason list
     */

    private void callReasonlist() {

        pbbar.progressPopUp(getActivity(), "Loading...");

        // The list method takes no parameters, so an empty map is sent.
        LinkedHashMap<String, String> value = new LinkedHashMap<String, String>();

        WebService service = new WebService(this,
                Defs.webMethodName.get(24));
        service.execute(value);
    }

    /**
     * Call Userdoubt webservice
     */

    private void sendCustomerSupprot(String problemType, String problem) {

        pbbar.progressPopUp(getActivity(), "Sending your problem...");
        LinkedHashMap<String, String> value = new LinkedHashMap<String, String>();
        // The keys are the parameter names the remote method expects. The login name, contact
        // number and email come from stored login data.
        value.put("Related", problemType);
        value.put("userLogin", shared.getSharedValue("LOGINNAME"));

        value.put("ContactNo", shared.getSharedValue("USERMOB"));
        value.put("Emailid", shared.getSharedValue("USEREMAIL"));
        value.put("qrytxt", problem);
        WebService service = new WebService(this,
                Defs.webMethodName.get(25));
        service.execute(value);
    }

    /**
     * webservice interface result
     */

    @Override
    public void onWebServiceResultComplete(SoapObject object, String webMethod) {

        // Closed before anything else, so the popup also goes away on the null-result path below.
        if (pbbar != null) {

            pbbar.closeProgressPopUp();
        }

        // A null result means the call failed, for either method. An alert is shown and nothing
        // more is handled.
        if (object == null) {

            comman.alertDialog(getActivity(),
                    getString(R.string.network_problem_head),
                    getString(R.string.network_problem));

            return;
        }

        if (webMethod.equals(Defs.webMethodName.get(24))) {
            data.clear();
            for (int i = 0; i < object.getPropertyCount(); i++) {

                Object property = object.getProperty(i);
                // Only nested SoapObject rows are read. A row missing Id or Reason throws inside
                // the try and is skipped.
                if (property instanceof SoapObject) {
                    try {
                        SoapObject row = (SoapObject) property;

                        String id = row.getProperty("Id").toString();
                        String reason = row.getProperty("Reason").toString();
                        value.put(id, reason);
                        data.add(reason);
                    } catch (Exception ex) {
                    }
                }
            }
            setAdapter();

        } else if (webMethod.equals(Defs.webMethodName
                .get(25))) {
            // The reply is read as text. After trimming, "1" means success, while "null" in any
            // letter case or any other value is shown as failure. For example, " 1 " succeeds and
            // "0" fails.
            String result = object.getProperty("CustomerSupportResult")
                    .toString();

            if (result.trim().equalsIgnoreCase("null")) {

                comman.alertDialog(getActivity(),
                        getString(R.string.nav_drawer_customer_support),
                        getString(R.string.customer_surpport_fail_msg));

            } else if (result.trim().equals("1")) {

                comman.alertDialog(getActivity(),
                        getString(R.string.nav_drawer_customer_support),
                        getString(R.string.customer_surpport_succes_msg));

            } else {
                comman.alertDialog(getActivity(),
                        getString(R.string.nav_drawer_customer_support),
                        getString(R.string.customer_surpport_fail_msg));
            }

        }

    }

    // spinner with data return

    private void setAdapter() {

        // An empty list leaves the spinner's current adapter in place rather than installing an
        // empty one.
        if (data.size() == 0) {
            return;
        }
        // spinner_list_item styles the closed spinner, and the platform dropdown item styles the
        // open list.
        dataAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_list_item, data);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mProblemType.setAdapter(dataAdapter);

    }

}
