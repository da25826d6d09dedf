/*
 * Hosts the QR scanning screen. It hides the title bar, sets up the header font and the back
 * button, and then places a ScanQR fragment in the content frame. The back button simply finishes
 * the activity. setFragment can place any Fragment subclass there by reflection and tags it with
 * the class's simple name.
 */
package net.norvonex.student.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import net.norvonex.common.Comman;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.MasterActivity;
import net.norvonex.student.R;
import net.norvonex.student.widgets.ProgressDialog;

public class ActivityScanQR extends MasterActivity {

    private TextView txtApphead;
    private RelativeLayout layBack;
    private Typeface roboto;
    private ProgressDialog pbbar = null;
    private Comman comman = null;
    private SharedPreferanceData shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, or the platform throws, so
        // this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qr_code);
        // Loaded before initialise because findViews applies it to the header text.
        roboto = Typeface.createFromAsset(this.getAssets(), "font/Roboto-Regular.ttf");
        initialise();
        setFragment(ScanQR.class);
    }

    private void findViews() {
        txtApphead = (TextView) findViewById(R.id.txtAppName);
        txtApphead.setTypeface(roboto);
        layBack = (RelativeLayout) findViewById(R.id.layBack);
    }

    public void setFragment(final Class<? extends Fragment> fr) {
        try {
            // Create a new Fragment to be placed in the activity layout
            Fragment firstFragment = fr.newInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Replace whatever is in the content frame with this fragment
            fragmentTransaction.replace(R.id.main_activity_content_frame, firstFragment, fr.getSimpleName());
            // No back-stack entry is added, so Back leaves the activity instead of returning to an
            // earlier fragment; commit only schedules the change, which runs later on the main
            // thread.
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e("setFragment", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * findViews must run before setOnClick so that layBack exists when the listener is attached.
     */
    private void initialise() {
        findViews();
        getRefer();
        setOnClick();
    }

    private void getRefer() {
        shared = new SharedPreferanceData(ActivityScanQR.this);
        comman = new Comman();
        pbbar = new ProgressDialog();
    }

    private void setOnClick() {
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
