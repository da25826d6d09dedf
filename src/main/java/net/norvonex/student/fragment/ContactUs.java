/*
 * Shows contact details with two ripple rows: one places a phone call and the other opens an email
 * chooser. On creation it records a timestamped visit in shared preferences and attaches both
 * click handlers. On API 23 and later a call needs CALL_PHONE. isPermissionGranted either allows
 * the call at once or requests the permission with code 1, and onRequestPermissionsResult then
 * places the call or shows a toast. The number shown in txtCall and the one dialled in callAction
 * are the same fixed string.
 */
package net.norvonex.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.facebook.FacebookSdk;
import com.nineoldandroids.view.ViewHelper;

import net.norvonex.common.Comman;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.R;
import net.norvonex.student.views.LayoutRipple;

/**
 * A simple {@link Fragment} subclass.
 */
public class ContactUs extends Fragment {

    private TextView txtContactUsHead, txtCall, txtEmail, txtNoInternet,
            lblNoInternet;

    private LayoutRipple layCall, layEmail;

    private Typeface bird, roboto;

    private Comman comman = null;

    private Context context = null;

    private SharedPreferanceData shared = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View _rootView = inflater.inflate(R.layout.fragement_contactus,
                container, false);

        bird = Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");

        // findViews runs before setOnClick because setOnClick attaches listeners to the rows that
        // findViews looks up.
        findViews(_rootView);

        comman = new Comman();
        context = getActivity();
        shared = new SharedPreferanceData(context);

        // Runs after shared and comman are created, because it reads and writes through both.
        getSalesEvent();

        setOnClick();

        return _rootView;
    }

    /**
     * get app open time according section wise
     */
    private void getSalesEvent() {
        // if getted null than set name first time otherwise add with previous
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1)
                    + " ContactUs\n");
        } else { // add with data previous
            // For example, a stored "A\n" becomes "A\n" followed by the current date and "
            // ContactUs\n", so each visit adds one line.
            String mInsight = shared.getSharedValue("mSalesCurrentEvent")
                    + comman.getCurrentDate(1) + " ContactUs\n";
            shared.saveSharedData("mSalesCurrentEvent", mInsight);
        }
    }

    private void findViews(View _rootView) {
        txtContactUsHead = (TextView) _rootView
                .findViewById(R.id.txtContactushead);
        txtContactUsHead.setTypeface(bird);

        layCall = (LayoutRipple) _rootView
                .findViewById(R.id.layCallWarrantyBazzar);
        // The ripple origin is set later, on a posted runnable, once layout has happened; see
        // setOriginRiple.
        setOriginRiple(layCall);
        txtCall = (TextView) _rootView
                .findViewById(R.id.txtCallWarrantyBazzar);
        txtCall.setTypeface(roboto);
        txtCall.setText("0100 5550100");

        layEmail = (LayoutRipple) _rootView.findViewById(R.id.laySendEmail);
        setOriginRiple(layEmail);
        txtEmail = (TextView) _rootView.findViewById(R.id.txtSendEmail);
        txtEmail.setTypeface(roboto);
        txtEmail.setText("support@books.example");

    }

    private void setOnClick() {

        layCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the permission is still missing, this returns false after requesting it.
                // The call is then placed later from onRequestPermissionsResult instead of here.
                if (isPermissionGranted()) {
                    callAction();
                }
            }
        });

        layEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // Only the recipient is filled in; the subject and body are left empty for the
                // user to write, and the chooser lets them pick an app.
                intent.setType("text/html");
                intent.putExtra(Intent.EXTRA_EMAIL,
                        new String[] { "support@books.example" });
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(intent, "Send Email"));

            }
        });

    }

    private void callAction() {

        // Starting ACTION_CALL can throw, for example when no app handles it or the permission is
        // missing. Any such failure becomes a short toast instead of a crash.
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + "0100 5550100"));
            startActivity(callIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }

    }

    private void setOriginRiple(final LayoutRipple btnRiple) {

        // Posting defers the work until after layout, when the first child has a measured width
        // and height. Run earlier, both would read as zero and the origin would sit at the child's
        // top-left corner.
        btnRiple.post(new Runnable() {

            @Override
            public void run() {

                View child = btnRiple.getChildAt(0);
                // The origin is the centre of the first child: its X plus half its width, using
                // integer division. For example, a child at X 10 with width 101 gives 10 + 50 =
                // 60.
                btnRiple.setxRippleOrigin(ViewHelper.getX(child) + child.getWidth() / 2);
                btnRiple.setyRippleOrigin(ViewHelper.getY(child) + child.getHeight() / 2);
                btnRiple.setRippleColor(Color.parseColor("#C5EBFE"));
                btnRiple.setRippleSpeed(30.0f);
            }
        });
    }

    public boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(
                    android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // Request code 1 here must match the case handled in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[] { android.Manifest.permission.CALL_PHONE },
                        1);
                return false;
            }
        } else { // permission is automatically granted on sdk<23 upon
            // installation
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty results array, which occurs when the request is interrupted, counts as
                // a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callAction();
                } else {
                    Toast.makeText(FacebookSdk.getApplicationContext(),
                            "Permission denied. You will not be able to login",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
