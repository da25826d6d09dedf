/*
 * Shows the splash layout, then after an 800 ms delay opens one of three screens based on stored
 * login state and finishes itself so Back does not return to it. onCreate creates the
 * SharedPreferanceData helper before anything reads it, schedules the delayed routing, then
 * records an app-open screen view in Google Analytics for users whose CATEGORYID is 3. Before
 * opening MainActivity it checks whether a serialized "MyPackages" list in the "dash.db"
 * preferences has any entries and passes the answer as the "type" extra.
 */
package net.norvonex.student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

import net.norvonex.common.Comman;
import net.norvonex.common.ObjectSerializer;
import net.norvonex.common.SharedPreferanceData;

public class SplashScreen extends MasterActivity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 800;

    // UI
    private TextView txtcopyright;

    // Local varibales
    private SharedPreferanceData shared = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        // shared must be set here, before the delayed runnable and onUserSignIn read from it.
        shared = new SharedPreferanceData(this);
        findViewids();
        startMainActivity();
        onUserSignIn();
    }

    private void findViewids() {
        txtcopyright = (TextView) findViewById(R.id.txtcopyright);
    }

    /**
     * After SPLASH_TIME_OUT ms (800) this picks one screen. A signed-in new user goes to
     * Editprofile, any other signed-in user goes to MainActivity, and everyone else goes to
     * the welcome screen, ViewpagerActivity.
     */
    private void startMainActivity() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // LoginStatus is compared ignoring case, but isNewUser must be exactly "yes" to
                // open Editprofile.
                if (shared.getSharedValue("LoginStatus").equalsIgnoreCase("Success")) {
                    if (shared.getSharedValue("isNewUser").equals("yes")) {
                        Intent i = new Intent(SplashScreen.this, Editprofile.class);
                        i.putExtra("isNewUser", "yes");
                        startActivity(i);
                    } else {
                        Intent i = new Intent(SplashScreen.this, MainActivity.class);
                        // "type" becomes "1" when at least one stored package exists and "0"
                        // otherwise, including when the stored list cannot be read.
                        if (dserializeBoard()) {
                            i.putExtra("type", "1");
                        } else {
                            i.putExtra("type", "0");
                        }

                        startActivity(i);
                    }
                } else {
                    Intent i = new Intent(SplashScreen.this, ViewpagerActivity.class);
                    startActivity(i);
                }
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * A missing "MyPackages" entry falls back to a serialized empty list and gives false. An
     * IOException leaves tbList null, which also gives false, so only a readable list with one or
     * more elements returns true.
     */
    private boolean dserializeBoard() {
        ArrayList tbList = null;
        SharedPreferences prefs = getSharedPreferences("dash.db", Context.MODE_PRIVATE);
        try {
            tbList = (ArrayList) new ObjectSerializer().deserialize(prefs.getString("MyPackages",
                    new ObjectSerializer().serialize(new ArrayList<>())));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (tbList != null && tbList.size() > 0) {
            return true;
        }
        return false;
    }

    public void onUserSignIn() {
        try {
            String userType = shared.getSharedValue("CATEGORYID").trim();
            // Only category "3" users are tracked; any exception in this method, such as one from
            // reading preferences or building the hit, is caught and ignored.
            if (userType.trim().equalsIgnoreCase("3") == false) return;
            // Get tracker.
            Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
            t.set("&uid", shared.getSharedValue("LOGINNAME"));
            // Set screen name.
            t.setScreenName("App Open Time");
            Comman mcom = new Comman();
            // Custom dimension 11 carries the current date string from Comman.getCurrentDate(1).
            t.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(11, mcom.getCurrentDate(1)).build());
        } catch (Exception e) {

        }
    }
}
