/*
 * Shows the About screen in two asset fonts. Each time its view is created, it appends a
 * timestamped "About" line to the mSalesCurrentEvent log kept in shared preferences. The typefaces
 * must be loaded before findViews applies them. initialise must run before getSalesEvent, because
 * the log uses the preference store and the Comman object that initialise creates.
 */
package net.norvonex.student.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.norvonex.common.Comman;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.R;

public class About extends Fragment {

    private TextView txtHead, txtAbout;
    private Context context = null;
    private SharedPreferanceData shared = null;
    private Typeface bird, roboto;
    private Comman comman = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.scale_down);
        bird = Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");
        findViews(view);
        initialise();
        getSalesEvent();
        return view;
    }

    private void getSalesEvent() {
        // A stored value of "N/A" means the log has not started, so the first line replaces it;
        // later visits are appended, so the string grows by one line for each visit.
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " About\n");
        } else {
            String event = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1) + " About\n";
            shared.saveSharedData("mSalesCurrentEvent", event);
            Log.e("Final", "Value---" + event);
        }
    }

    private void findViews(View view) {
        txtHead = (TextView) view.findViewById(R.id.txtAboutHead);
        txtHead.setTypeface(bird);
        txtAbout = (TextView) view.findViewById(R.id.txtAbout);
        txtAbout.setTypeface(roboto);
    }

    private void initialise() {
        comman = new Comman();
        // The fragment's activity supplies the context for the preference store, so this has to
        // run while the fragment is attached.
        context = getActivity();
        shared = new SharedPreferanceData(context);
    }
}
