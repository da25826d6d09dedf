/*
 * Looks up the video for a barcode passed in the BarCode extra. At start, if the network is up, it
 * sends the barcode to the web method at index 27 of Defs.webMethodName and shows a progress
 * panel; offline it shows the no-internet panel and sends nothing. When Video_PathResult in the
 * reply starts with http, Videotutorial opens with it as _url and this screen closes; a missing,
 * empty, 0 or non-http value shows the not-found message. A null reply shows a network error
 * naming the barcode, and a barcode that is itself an http link ending in .mp4 or .flv is then
 * played directly.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class BarcodeScan extends MasterActivity implements
		WebService.WebServiceInterface {
	private RelativeLayout layBack;
	private TextView txtHead;
	private Typeface roboto;
	private Comman comman = new Comman();
	private SharedPreferanceData shared = null;
	private RelativeLayout relProgress, relNoInternet, relNoNetwork;
	private LinearLayout layMain;
	private TextView txtNoInternet, txtNoNetwork;
	/**
	 * Stays empty when the BarCode extra is absent.
	 */
	private String barCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_barcode_scan);
		roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
		shared = new SharedPreferanceData(this);
		initialise();
	}

	/*
	 * Function to find view id's
	 */
	private void findViewIds() {
		layBack = (RelativeLayout) findViewById(R.id.layBack);
		txtHead = (TextView) findViewById(R.id.txtAppName);
		txtHead.setTypeface(roboto);

		txtNoInternet = (TextView) findViewById(R.id.txtnoinertnettestresult);
		txtNoInternet.setTypeface(roboto);
		txtNoNetwork = (TextView) findViewById(R.id.txtNoresultnetwork);
		txtNoNetwork.setTypeface(roboto);
		relProgress = (RelativeLayout) findViewById(R.id.layProgressresult);
		relNoInternet = (RelativeLayout) findViewById(R.id.layinternetresult);
		relNoNetwork = (RelativeLayout) findViewById(R.id.layNoresultserver);
		layMain = (LinearLayout) findViewById(R.id.layMain);
	}

	/*
	 * Function to perform required intialization
	 */
	private void initialise() {
		findViewIds();
		getRefer();
		// Must run before checkInternet, because callOn sends barCode.
		getBundleData();
		checkInternet();
		setOnClick();
	}

	private void getBundleData() {
		Bundle bundle = getIntent ().getExtras();
		if(bundle != null){
			// The extra is trimmed before use.
			if (bundle.getString("BarCode") != null) {
				barCode = bundle.getString("BarCode").trim();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/*
	 * Function to set click event for clickable views
	 */
	private void setOnClick() {
		/*
		 * Back Button Click
		 */
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/*
	 * Function for Getting reference
	 */
	private void getRefer() {
		comman = new Comman();
		shared = new SharedPreferanceData(this);
	}

	/*
	 * Method for checking app is connected to internet or not
	 */
	private void checkInternet() {
		/*
		 * Check if there is an internet connection
		 */
		if (comman.isNetworkAvailable(this)) {
			onNetwork();
			callOn();
		} else {
			offNetwork();
		}
	}

	/*
	 * Method for looking up the video path of the scanned barcode
	 */
	private void callOn() {
		showProgress();
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("barcode", barCode);
		WebService web = new WebService(this, Defs.webMethodName.get(27));
		web.execute(new LinkedHashMap[] { map });
	}

	/*
	 * Method for Off Server Response
	 */
	private void offServerResponse(String message) {
		txtNoNetwork.setText(message);
		relNoNetwork.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}

	/*
	 * On Progress View Layout
	 */
	private void showProgress() {
		relProgress.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}

	/*
	 * Hide Progress View Layout
	 */
	private void hideProgress() {
		relProgress.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}

	/*
	 * Visibility Off Network Layout
	 */
	private void offNetwork() {
		relNoInternet.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}

	/*
	 * Visibility on Network Layout
	 */
	private void onNetwork() {
		relNoInternet.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}

	@Override
	public void onWebServiceResultComplete(SoapObject soap, String method) {
		hideProgress();
		if (soap == null) {
			// Calling toString on the Html.fromHtml result drops the bold tags, so the barcode is
			// shown as plain text in the message.
			offServerResponse(Html.fromHtml(getString(R.string.network_problem)
					+ "\n Your barcode is <b> " + barCode + "</b>").toString());
			// Fallback for when the lookup fails: a barcode that is a direct link to an .mp4 or
			// .flv file still opens the video screen.
			if (barCode.startsWith("http")) {
				if (barCode.endsWith(".mp4") || barCode.endsWith(".flv")) {
					Intent i = new Intent(this, Videotutorial.class);
					i.putExtra("_url", barCode);
					startActivity(i);
				}
			}
			return;
		} else {
			if (method.equals(Defs.webMethodName.get(27))) {
				// hasProperty is checked first so a reply without Video_PathResult is handled as a
				// missing path, not read with getProperty.
				Object path = soap.hasProperty("Video_PathResult") ? soap.getProperty("Video_PathResult") : null;
				String url = path == null ? null : path.toString().trim();
				if (url == null) {
					offServerResponse(getString(R.string.qr_code_not_found));
					return;
				}
				// An empty string or 0 in the result is treated as no video for this barcode.
				if (url.trim().equals("") || url.trim().equals("0")) {
					offServerResponse(getString(R.string.qr_code_not_found));
					return;
				}
				if (url.startsWith("http")) {
					// Finishing first takes this screen off the back stack, so Back from the video
					// skips the scan result.
					finish();
					Intent i = new Intent(this, Videotutorial.class);
					i.putExtra("_url", url);
					startActivity(i);
				} else {
					offServerResponse(getString(R.string.qr_code_not_found));
				}
			}
		}

	}

}
