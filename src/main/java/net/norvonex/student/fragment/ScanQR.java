/*
 * Shows a live ZBar camera scanner, classifies each scanned code and sends it to one of two SOAP
 * web methods. A video lookup that returns an https path finishes the host activity and opens
 * Videotutorial. A voucher activation with status 1 hands the book name and id back to the caller
 * with result code 1005. isCameraAccess and isScanStarted are shared by the permission, lifecycle
 * and start/stop methods so the camera starts at most once while permitted. isServiceCalled blocks
 * new requests from later scans until the response handler clears it.
 */
package net.norvonex.student.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.R;
import net.norvonex.student.Videotutorial;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class ScanQR extends Fragment implements ZBarScannerView.ResultHandler, WebService.WebServiceInterface {
    /**
     * Request code passed with every camera permission request; onRequestPermissionsResult only
     * starts the camera for this code.
     */
    static final int PERMISSION_REQUEST_CODE = 12;
    private ZBarScannerView mScannerView;
    private Comman comman = null;
    private Context context;
    private TextView txtHead, txtNote;
    private Button btnAccessPermission;
    private Typeface bird, roboto;
    private SharedPreferanceData shared;
    /**
     * Set only by the permission check or the permission callback; startTheCamera and stopCamera
     * do nothing while it is false.
     */
    private boolean isCameraAccess = false;
    /**
     * True between startCamera and stopCamera, so repeated start calls from onCreateView, onResume
     * and the permission callback start the camera once.
     */
    private boolean isScanStarted = false;
    private ProgressDialog pbBar = null;
    /**
     * Last scanned text after trimming and optional "V" prefixing; read by both request methods.
     */
    private String barData = "";
    /**
     * Set before a request is sent and cleared in onWebServiceResultComplete; while true, further
     * scans send nothing.
     */
    boolean isServiceCalled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the layout is inflated, then added as a child of layMain further down.
        mScannerView = new ZBarScannerView(getActivity());
        View view = inflater.inflate(R.layout.act_barcode_large, container, false);
        bird = Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");
        comman = new Comman();
        context = getActivity();
        shared = new SharedPreferanceData(context);
        comman = new Comman();
        pbBar = new ProgressDialog();


        // Must run before isCameraPermissionGranted, which changes the visibility of
        // btnAccessPermission found here.
        findViews(view);
        sendSalesMenData("0");

        LinearLayout contentFrame = (LinearLayout) view.findViewById(R.id.layMain);
        contentFrame.addView(mScannerView);

        setOnClick();
        // If permission is missing, a request is issued here and the camera is started later by
        // onRequestPermissionsResult or the permission button.
        if (isCameraPermissionGranted(getActivity(), this)) {
            startTheCamera();
        }

        return view;
    }

    private void getSalesEvent() {
        // Appends a timestamped " ScanQR" line to a log kept in shared preferences; when the
        // stored value is "N/A" the log starts fresh instead of being appended to that text.
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " ScanQR" + "\n");
        } else {
            String mSalesCurrentEvent = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1) + " ScanQR" + "\n";
            shared.saveSharedData("mSalesCurrentEvent", mSalesCurrentEvent);
        }
    }

    private void sendSalesMenData(String SalesVal) {
        // Only users whose stored CATEGORYID is "3" send anything; for all others the call does
        // nothing.
        if (shared.getSharedValue("CATEGORYID").trim().equals("3")) {
            //sending sales force data to the server
            comman.sendDataToBroadCast(getActivity(), SalesVal, shared.getSharedValue("LOGINNAME").trim(), shared.getSharedValue("USEREMAIL").trim(), "0", "16");
        }
    }


    private void findViews(View view) {
        txtHead = (TextView) view.findViewById(R.id.txtAppHead);
        txtHead.setTypeface(bird);
        txtNote = (TextView) view.findViewById(R.id.txtbarcodeNote);
        txtNote.setTypeface(roboto);
        btnAccessPermission = (Button) view.findViewById(R.id.btnAccessPermission);


        // Hidden at first; isCameraPermissionGranted shows it whenever permission is still
        // missing, so the user can ask again.
        btnAccessPermission.setVisibility(View.GONE);

    }

    private void setOnClick() {
        btnAccessPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks again, which also issues a new permission request if access is still
                // denied.
                if (isCameraPermissionGranted(getActivity(), ScanQR.this))
                    startTheCamera();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Safe to call on every resume: it does nothing without permission or while the camera
        // already runs.
        startTheCamera();
        Log.e("onResume", "Camera on Resume");
    }

    private void startTheCamera() {
        try {
            Log.e("onResume", "Camera on Done" + isScanStarted + " okey " + isCameraAccess);
            if (isCameraAccess) {
                if (isScanStarted) {
                    return;
                } else {
                    Log.e("onResume", "Camera on Done");
                    isScanStarted = true;
                    // The handler is registered before the camera starts so the first decoded code
                    // reaches handleResult.
                    mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
                    mScannerView.startCamera();          // Start the camera
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopCamera();
    }

    /**
     * Clearing isScanStarted on pause lets the next onResume start the camera again.
     */
    private void stopCamera() {
        try {
            if (isCameraAccess) {
                if (isScanStarted) {
                    isScanStarted = false;
                    mScannerView.stopCamera();           // Stop camera on pause
                    Log.e("onPause", "Camera on pause");
                } else {
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Resumes the preview and re-registers this handler so later codes keep arriving; scans
        // made while a request is pending are dropped by isServiceCalled.
        mScannerView.resumeCameraPreview(this);
        if (comman.isNetworkAvailable(getActivity())) {
            barData = rawResult.getContents();
            barData = barData.trim();
            System.out.println("bar data  " + barData);
            // Prefix checks come before length checks. Examples: "V12" is sent as is, "A45"
            // becomes "VA45", "12345678" (8 characters) becomes "V12345678", a 13-character code
            // goes to voucher activation, and a 12-character code is ignored with no feedback.
            if (barData.trim().startsWith("V")) {
                callQrCodeSearchforVideo();
            } else if (barData.trim().startsWith("A")) {
                barData = "V" + barData.trim();
                callQrCodeSearchforVideo();
            } else if (barData.trim().length() >= 8 && barData.trim().length() <= 11) {
                barData = "V" + barData.trim();
                callQrCodeSearchforVideo();
            } else if (barData.trim().length() == 13) {
                nISBNSearchForActivateBooks();
            }
        } else {
            // When offline, barData is left unchanged and only an alert is shown.
            comman.alertDialog(getActivity(), getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
        }
    }

    /**
     * Returns true and hides the button when CAMERA is granted, or always below API 23 because
     * permission is granted at install time. Otherwise it requests the permission and returns
     * false. Requests go through the fragment when one is given, so the answer arrives in this
     * fragment's onRequestPermissionsResult; with no fragment they go through the activity.
     */
    public boolean isCameraPermissionGranted(Activity activity, Fragment fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                isCameraAccess = true;
                btnAccessPermission.setVisibility(View.GONE);
                return true;
            } else {
                if (fragment == null) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                    isCameraAccess = false;
                    btnAccessPermission.setVisibility(View.VISIBLE);
                } else {
                    fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
                    isCameraAccess = false;
                    btnAccessPermission.setVisibility(View.VISIBLE);
                }
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            isCameraAccess = true;
            btnAccessPermission.setVisibility(View.GONE);
            return true;
        }
    }


    //handle the request for the camera during runtime
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty grantResults array, as when the request is cancelled, leaves the
                // current state unchanged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isCameraAccess = true;
                    btnAccessPermission.setVisibility(View.GONE);
                    startTheCamera();
                }
                break;
            // Any other request code marks the camera as not permitted and shows the button again.
            default:
                isCameraAccess = false;
                btnAccessPermission.setVisibility(View.VISIBLE);
        }
    }

    private void callQrCodeSearchforVideo() {
        // Drops the scan if a request is already pending; the flag is cleared again in the
        // response handler.
        if (isServiceCalled) return;
        isServiceCalled = true;
        if (pbBar != null)
            pbBar.progressPopUp(getActivity(), "Loading Detail...");

        LinkedHashMap<String, String> dataToSend = new LinkedHashMap<>();
        dataToSend.put("barcode", barData.trim());
        // The response is matched back by comparing methodName with this same entry of
        // Defs.webMethodName.
        new WebService(this, Defs.webMethodName.get(27)).execute(dataToSend);
    }

    private void nISBNSearchForActivateBooks() {
        if (isServiceCalled) return;
        isServiceCalled = true;
        if (pbBar != null)
            pbBar.progressPopUp(getActivity(), "Loading Detail...");


        LinkedHashMap<String, String> dataToSend = new LinkedHashMap<>();
        // Uses the same web method and keys as SubscribeVoucher, so both screens share the Status
        // codes handled below.
        dataToSend.put("txtVoucherCode", barData);
        dataToSend.put("User_ID", shared.getSharedValue("USERID").toString());
        new WebService(this, Defs.webMethodName.get(40)).execute(dataToSend);
    }

    @Override
    public void onWebServiceResultComplete(SoapObject result, String methodName) {
        // Closed before any branch, so a null (failed) result also removes the popup.
        if (pbBar != null)
            pbBar.closeProgressPopUp();

        if (result != null) {
            if (methodName.equals(Defs.webMethodName.get(27))) {
                isServiceCalled = false;
                // A missing property, an empty value, "0" or any path not starting with "https"
                // all lead to the same not-found alert.
                Object path = result.hasProperty("Video_PathResult") ? result.getProperty("Video_PathResult") : null;
                String videoPath = path == null ? null : path.toString().trim();
                if (videoPath == null) {
                    comman.alertDialog(getActivity(), "No Data", getString(R.string.qr_code_not_found));
                } else
                if (videoPath.trim().equals("") || videoPath.trim().equals("0")) {
                    comman.alertDialog(getActivity(), "No Data", getString(R.string.qr_code_not_found));
                } else if (videoPath.startsWith("https")) {
                    // The host activity is finished first, so going back from the video does not
                    // return to the scanner.
                    getActivity().finish();
                    Intent tutor = new Intent(getActivity(), Videotutorial.class);
                    tutor.putExtra("_url", videoPath);
                    startActivity(tutor);
                } else {
                    comman.alertDialog(getActivity(), "No Data", getString(R.string.qr_code_not_found));
                }
            } else if (methodName.equals(Defs.webMethodName.get(40))) {
                isServiceCalled = false;
                // Each SoapObject child is handled on its own; status 1 finishes the activity, and
                // the other statuses show one alert per child.
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    Object object = result.getProperty(i);
                    if (object instanceof SoapObject) {
                        try {
                            SoapObject objectData = (SoapObject) object;
                            String status = objectData.getProperty("Status").toString();
                            if (status.equals("1")) {
                                isServiceCalled = false;
                                String bookName = objectData.getProperty("book_name").toString();
                                String bookId = objectData.getProperty("id").toString();
                                Intent intent = new Intent();
                                intent.putExtra("book_name", bookName);
                                intent.putExtra("book_id", bookId);
                                // Result code 1005 with book_name and book_id is the same contract
                                // that SubscribeVoucher uses.
                                getActivity().setResult(1005, intent);
                                getActivity().finish();
                            } else if (status.equals("2")) {
                                isServiceCalled = false;
                                comman.alertDialog(getActivity(), "Package", getString(R.string.package_already_active));
                            } else if (status.equals("3")) {
                                isServiceCalled = false;
                                comman.alertDialog(getActivity(), "Package", getString(R.string.package_invalid));
                            } else {
                                isServiceCalled = false;
                                comman.alertDialog(getActivity(), "Package", getString(R.string.something_went_wrong));
                            }
                        } catch (Exception e) {
                            // Also reached when a child lacks an expected property;
                            // isServiceCalled was already cleared before the loop.
                            comman.alertDialog(getActivity(), "Package", getString(R.string.something_went_wrong));

                        }
                    }
                }
            }
        } else {
            // A null result means the call failed; clearing the flag lets the next scan send a new
            // request.
            comman.alertDialog(getActivity(), getString(R.string.network_problem_head), getString(R.string.network_problem));
            isServiceCalled = false;
        }


    }

    private void startBarCodeActivity() {
    }
}
