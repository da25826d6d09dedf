/*
 * Shows a server page in a WebView with JavaScript enabled; the page path comes from the _url
 * intent extra and Defs.serverAddress turns it into a full address. A progress overlay replaces
 * the WebView for a fixed 2000 ms, timed by a handler rather than by page loading.
 */
package net.norvonex.student;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;

/**
 * Shows a tutorial page in a WebView
 */
public class HtmlTutorial extends MasterActivity {

    private RelativeLayout relProgress;
    private SharedPreferanceData shared = null;
    Comman comman = new Comman();
    WebView myWebView = null;
    /**
     * Stays empty when the _url extra is missing, and the empty path is still passed to
     * Defs.serverAddress.
     */
    String mURL = "";

    String videoName = "Video Running";
    String className = "";

    /**
     * Root function which called when this class initial state created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_htmltutorial);
        shared = new SharedPreferanceData(HtmlTutorial.this);

        relProgress = (RelativeLayout) findViewById(R.id.layProgressresult);

        myWebView = (WebView) findViewById(R.id.webview);

        // Must run before loadUrl so that mURL already holds the extra.
        getBundleData();

        // showProgress and hideProgress toggle the overlay and the WebView in opposite directions,
        // so only one of them is visible at a time.
        showProgress();
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 2000);

        try {
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.setVerticalScrollBarEnabled(true);
            myWebView.loadUrl(Defs.serverAddress(mURL));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgress() {
        relProgress.setVisibility(View.VISIBLE);
        myWebView.setVisibility(View.GONE);
    }

    private void hideProgress() {
        relProgress.setVisibility(View.GONE);
        myWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the URL and names from the intent extras.
     */

    private void getBundleData() {
        // Each extra is trimmed only when present; a missing extra keeps the field's default
        // value.
        Bundle bndl = getIntent().getExtras();
        if (bndl != null) {
            if (bndl.getString("_url") != null) {
                mURL = bndl.getString("_url").trim();
            }
            if (bndl.getString("SUBTYPENAME") != null) {
                videoName = bndl.getString("SUBTYPENAME").trim();
            }
            if (bndl.getString("_ClassName") != null) {
                className = bndl.getString("_ClassName").trim();
            }

        }
    }

}
