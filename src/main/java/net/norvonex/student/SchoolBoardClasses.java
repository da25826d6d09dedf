/*
 * Shows the classes of one board named in the launching intent, and opens a subject screen for the
 * class at a tapped list position. onCreate hands off to initialise, which must find views and
 * create the preference helpers before it reads the intent extras and loads data, because later
 * steps use txtHead, shared and mBoardName. The class list tbList comes either from a serialized
 * copy in the "dash.db" preferences, keyed by the board name, or from a web service call. That
 * call's SOAP reply fills tbList, feeds the RecyclerView adapter and is written back to the cache.
 * Visibility of the main layout and of the progress, no-internet and no-server panels is switched
 * to match each state, and the cart badge is refreshed on every resume.
 */
package net.norvonex.student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.ObjectSerializer;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.common.StudentBean;
import net.norvonex.student.adapter.ClassAdapterRecy;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class SchoolBoardClasses extends MasterActivity implements
		WebService.WebServiceInterface {

	private RelativeLayout layBack, relNoInternet, relProgress,
			relNoNetwork;
	private LinearLayout layMain;
	private RecyclerView lvList;
	private ImageView imgCart, imgSearch;
	private Comman comman = new Comman();
	private SharedPreferanceData shared = null;
	private Context context = null;
	/**
	 * Both stay empty strings unless the intent carries extras; mBoardName also forms the cache
	 * key, so boards with the same name share one cached list.
	 */
	String mBoardName = "", mBoardId = "";
	/**
	 * The list the adapter renders; dserializeBoard replaces it outright, the server reply appends
	 * to it, and clickOnList indexes it by position.
	 */
	ArrayList<StudentBean> tbList = new ArrayList<StudentBean>();
	private RelativeLayout layCart;
	private TextView txtCount;
	ClassAdapterRecy adapterGuruJi;
	private TextView txtNoInternet, txtNoNetwork, txtHead;
	private Typeface roboto = null;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_board_class);
		// Loaded before initialise because findViewIds applies it to the header and message texts.
		roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
		initialise();
	}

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
		lvList = (RecyclerView) findViewById(R.id.lvClassList);

		imgCart = (ImageView) findViewById(R.id.btn_cart);
		layCart = (RelativeLayout) findViewById(R.id.relCart);
		imgSearch = (ImageView) findViewById(R.id.btnSearch);
		txtCount = (TextView) findViewById(R.id.notif_countss);
	}

	/**
	 * Order matters: getRefer creates shared and context for every later step, and getBundleData
	 * must precede checkInternet and sendSalesMenData because both use the board id and name.
	 */
	private void initialise() {
		findViewIds();
		getRefer();
		setAdapterLayout(lvList);
		getBundleData();
		getSalesEvent();
		setOnClick();
		checkInternet();
		sendSalesMenData(mBoardName);
	}

	private void sendSalesMenData(String mBoardName) {
		// Only when the stored CATEGORYID trims to "3" is the board name sent, with the stored
		// login name, email, mobile and "1".
		if(shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3") )
			comman.sendDataToBroadCast(this, mBoardName, shared.getSharedValue("LOGINNAME").trim(), shared.getSharedValue("USEREMAIL").trim(), shared.getSharedValue("USERMOB").trim(), "1");
	}

	/**
	 * The stored value "N/A" means no log yet, so the first entry starts it; otherwise "<date>
	 * Classes" plus a newline is appended to the text already there.
	 */
	private void getSalesEvent() {
		if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
			shared.saveSharedData("mSalesCurrentEvent",
					comman.getCurrentDate(1) + " Classes\n");
		} else {
			String mEvent = shared.getSharedValue("mSalesCurrentEvent")
					+ comman.getCurrentDate(1) + " Classes\n";
			shared.saveSharedData("mSalesCurrentEvent", mEvent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		setNotifCount();
	}

	private void startAddToCart() {
		Intent i = new Intent(this, AddtoCart.class);
		startActivity(i);
	}

	private void startSearch() {
		Intent i = new Intent(this, SearchList.class);
		startActivity(i);
	}

	/**
	 * A stored "n/a" or blank count becomes "0" and hides the badge; any other value, e.g. "3", is
	 * shown as is.
	 */
	private void setNotifCount() {
		if (txtCount == null)
			return;
		String mCount = shared.getSharedValue("cart_count");
		if (mCount.trim().equalsIgnoreCase("n/a")
				|| mCount.trim().equalsIgnoreCase(""))
			mCount = "0";
		txtCount.setText(mCount + "");
		if (mCount.trim().equals("0"))
			txtCount.setVisibility(View.GONE);
		else
			txtCount.setVisibility(View.VISIBLE);
	}

	private void setOnClick() {
		// layCart and imgCart both open AddtoCart: one through startAddToCart, the other with its
		// own intent.
		layCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAddToCart();
			}
		});
		imgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startSearch();
			}
		});
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SchoolBoardClasses.this, AddtoCart.class);
				startActivity(i);
			}
		});
	}

	/**
	 * position must lie within tbList or get throws IndexOutOfBoundsException; the class id and
	 * name travel with the board id and name.
	 */
	public void clickOnList(int position) {
		StudentBean sb = tbList.get(position);
		String m_cId = sb.getId();
		String m_name = sb.getName();
		Intent i = new Intent(this, ClassSubjects.class);
		i.putExtra("_Classid", m_cId);
		i.putExtra("_BoardId", mBoardId);
		i.putExtra("_ClassName", m_name);
		i.putExtra("_BoardName1", mBoardName);
		startActivity(i);
	}

	private void getBundleData() {
		Bundle clsExtras1 = getIntent().getExtras();
		if (clsExtras1 != null) {
			mBoardName = clsExtras1.getString("_BoardName");
			txtHead.setText(mBoardName);
			mBoardId = clsExtras1.getString("_BoardId");
		}
	}

	private void getRefer() {
		// Replaces the Comman created at the field, and keeps context for the preference reads and
		// writes in the cache methods.
		comman = new Comman();
		context = this;
		shared = new SharedPreferanceData(this);
	}

	// Loads from the server when forced or when no cached classes exist for this board
	private void checkInternet() {
		if (comman.isNetworkAvailable(this)) {
			// With Defs.CheckData set, the cache is skipped and the server is always asked;
			// otherwise a cached list avoids the call.
			if (Defs.CheckData) {
				onNetwork();
				callOn();
			} else {
				dserializeBoard();
				if (tbList.size() == 0) {

					onNetwork();
					callOn();
				} else
					setAdapter();
			}

		} else {
			// Offline, a cached list is still shown; only an empty cache brings up the no-internet
			// panel.
			dserializeBoard();
			if (tbList.size() == 0)
				offNetwork();
			else
				setAdapter();

		}
	}

	/**
	 * Sends the stored login name, password and board id to the method at index 3 of
	 * Defs.webMethodName; the reply comes back through onWebServiceResultComplete under that name.
	 */
	private void callOn() {
		showProgress();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", shared.getSharedValue("LOGINNAME"));
		params.put("password", shared.getSharedValue("USERPASSWD"));
		params.put("Board_id", mBoardId);
		Log.e("Send ", "D " + mBoardId);
		new WebService(this, Defs.webMethodName.get(3))
				.execute(new LinkedHashMap[] { params });
	}

	private void offServerResponse() {
		relNoNetwork.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);

	}

	private void showProgress() {
		relProgress.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);

	}

	private void hideProgress() {
		relProgress.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}

	private void offNetwork() {
		relNoInternet.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}

	private void onNetwork() {
		relNoInternet.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}

	@Override
	public void onWebServiceResultComplete(SoapObject response, String method) {
		// Runs first so the progress panel clears even when the reply is null, which then shows
		// the no-server panel.
		hideProgress();
		if (response == null) {
			offServerResponse();

		} else {
			if (method.equals(Defs.webMethodName.get(3))) {
				for (int i = 0; i < response.getPropertyCount(); i++) {
					Object obj = response.getProperty(i);
					// Each SoapObject child becomes one bean from "id" and "class_name"; a row
					// lacking either throws and is dropped by the empty catch.
					if (obj instanceof SoapObject) {

						try {

							StudentBean sb = new StudentBean();
							SoapObject classRow = (SoapObject) obj;
							sb.setId(classRow.getProperty("id").toString());
							sb.setName(classRow.getProperty("class_name").toString());
							tbList.add(sb);
						} catch (Exception e) {

						}

					}

				}
				setAdapter();
				// An empty reply attaches no adapter but is still cached, so the next visit finds
				// an empty list and asks the server again.
				serializeBoard(tbList);

			}
		}

	}

	private void setAdapter() {

		if (tbList.size() == 0) {
			return;
		} else
			setAdapterMain(lvList);
	}

	private void setAdapterLayout(RecyclerView lv) {
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				this);
		lv.setLayoutManager(mLayoutManager);
		lv.setItemAnimator(new DefaultItemAnimator());
	}

	private void setAdapterMain(RecyclerView lv) {
		adapterGuruJi = new ClassAdapterRecy(this, this, tbList);
		lv.setAdapter(adapterGuruJi);

	}

	/**
	 * Stores the list under "Acme" plus the board name, then again under "AcmeClassGlob", which
	 * keeps only the last board saved; if serializing throws IOException, commit still runs
	 * without that key.
	 */
	private void serializeBoard(ArrayList<StudentBean> mData) {
		SharedPreferences sp = context
				.getSharedPreferences("dash.db", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try {
			editor.putString("Acme" + mBoardName, new ObjectSerializer()
					.serialize(mData));
		} catch (IOException e) {

			e.printStackTrace();
		}
		editor.commit();

		serializeBoardGlobalClass(mData);
	}

	private void serializeBoardGlobalClass(ArrayList<StudentBean> mData) {
		SharedPreferences sp = context
				.getSharedPreferences("dash.db", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		try {
			editor.putString("AcmeClassGlob",
					new ObjectSerializer().serialize(mData));
		} catch (IOException e) {

			e.printStackTrace();
		}
		editor.commit();

	}

	@SuppressWarnings("unchecked")
	private void dserializeBoard() {
		SharedPreferences sp = context
				.getSharedPreferences("dash.db", MODE_PRIVATE);
		ArrayList<StudentBean> mData = null;
		try {
			// A missing key falls back to a serialized empty list, so tbList becomes empty; on
			// IOException mData stays null and tbList is left as it was.
			mData = (ArrayList<StudentBean>) new ObjectSerializer()
					.deserialize(sp.getString("Acme" + mBoardName,
							new ObjectSerializer()
									.serialize(new ArrayList<StudentBean>())));
		} catch (IOException e) {

			e.printStackTrace();
		}

		if (mData != null)
			tbList = mData;

	}
}
