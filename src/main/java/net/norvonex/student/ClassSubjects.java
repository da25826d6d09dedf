/*
 * Shows the subjects of one class and board that arrive as intent extras, and opens a subject's
 * book screen when a row is tapped. After the views and extras are read, checkInternet picks the
 * data source. With a network and Defs.CheckData set, it always calls the web service. Otherwise
 * it first loads the list cached in the "dash.db" preferences and calls the service only when that
 * cache is empty. The SOAP reply is parsed into tbList, shown through the adapter and written back
 * to the cache. Small helpers toggle the main, progress, no-internet and no-result panels.
 */
package net.norvonex.student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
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

public class ClassSubjects extends MasterActivity implements
		WebService.WebServiceInterface {
	private RecyclerView lvList;

	ClassAdapterRecy adapterGuruJi;

	private TextView txtNoNetwork, txtNoInternet;
	private RelativeLayout relProgress;
	private LinearLayout layMain;
	private RelativeLayout relNoNetwork, relNoInternet;
	private Typeface roboto;
	private Comman comman = new Comman();
	private SharedPreferanceData shared = null;
	private Context context = null;

	private RelativeLayout layBack;

	private TextView txtHead;

	String mClassName = "";
	String mClassId = "";
	String mBoardId = "";
	String mBoardname = "";

	/**
	 * Backing list for the adapter; clickOnList indexes into it by row position, and
	 * dserializeBoard can swap in a different list object, so the adapter is built only afterwards
	 * in setAdapterMain.
	 */
	ArrayList<StudentBean> tbList = new ArrayList<StudentBean>();

	private RelativeLayout layCart;
	private ImageView imgCart, imgSearch;
	private TextView txtCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this precedes
		// setContentView.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_class_view);
		// Loaded before initialise because findViewIds applies this typeface to the header and
		// message texts.
		roboto = Typeface.createFromAsset(getAssets(),
				"font/Roboto-Regular.ttf");
		shared = new SharedPreferanceData(this);
		initialise();
		onUserSignIn();

	};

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
	 * Only a stored CATEGORYID of "3" triggers the broadcast with the class name, login name and
	 * email; any other category sends nothing.
	 */
	private void sendSalesMenData(String mClassName) {
		String catid = shared.getSharedValue("CATEGORYID");
		if (catid.trim().equalsIgnoreCase("3")) {
			comman.sendDataToBroadCast(ClassSubjects.this, mClassName, shared
					.getSharedValue("LOGINNAME").trim(),
					shared.getSharedValue("USEREMAIL").trim(), "0",
					"2");
		}
	}

	/**
	 * Order matters: views must exist before getBundleData writes the header, getRefer sets the
	 * context the cache methods use, and the extras must be read before checkInternet because the
	 * request and the cache key are built from them.
	 */
	private void initialise() {
		findViewIds();
		getRefer();
		setAdapterLayout(lvList);
		getBundleData();
		setOnClick();
		checkInternet();
		sendSalesMenData(mClassName);
	}

	@Override
	public void onResume() {
		super.onResume();
		setNotifCount();
	}

	private void startAddToCart() {
		startActivity(new Intent(ClassSubjects.this, AddtoCart.class));
	}

	private void startSearch() {
		startActivity(new Intent(ClassSubjects.this, SearchList.class));
	}

	/**
	 * Runs on every resume, so returning from the cart screen refreshes the badge; for example a
	 * stored "n/a" or empty value becomes "0" and the badge is hidden, while "3" shows 3.
	 */
	private void setNotifCount() {
		if (txtCount == null) {
			return;
		}
		String cCart = shared.getSharedValue("cart_count");

		if (cCart.trim().equalsIgnoreCase("n/a")
				|| cCart.trim().equalsIgnoreCase("")) {
			cCart = "0";
		}
		txtCount.setText(String.valueOf(cCart));
		if (cCart.trim().equals("0")) {
			txtCount.setVisibility(View.GONE);
		} else {
			txtCount.setVisibility(View.VISIBLE);
		}
	}

	private void setOnClick() {
		layCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startAddToCart();
			}
		});
		imgSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startSearch();
			}
		});
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		imgCart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				startActivity(new Intent(ClassSubjects.this, AddtoCart.class));

			}
		});

	}

	/**
	 * Forwards the tapped subject's id and name plus the class and board of this screen to
	 * SubjectBook; position must be a valid index into tbList.
	 */
	public void clickOnList(int position) {
		StudentBean bean = tbList.get(position);
		Intent in = new Intent(ClassSubjects.this, SubjectBook.class);
		in.putExtra("_Subid", bean.getId());
		in.putExtra("_SubName", bean.getName());
		in.putExtra("_className", mClassName);
		in.putExtra("_classId", mClassId);
		in.putExtra("_BoardID", mBoardId);
		startActivity(in);

	}

	/**
	 * Without extras the class and board fields keep their initial values and the header text is
	 * left unchanged.
	 */
	private void getBundleData() {
		Bundle b = getIntent().getExtras();
		if (!(b == null)) {
			mClassName = b.getString("_ClassName");
			txtHead.setText(mClassName);
			mClassId = b.getString("_Classid");
			mBoardId = b.getString("_BoardId");
			mBoardname = b.getString("_BoardName1");
		}
	}

	private void getRefer() {
		comman = new Comman();
		context = this;
	}

	/**
	 * For example, online with CheckData off and five cached subjects shows them without a
	 * request; offline with an empty cache shows the no-internet panel instead of the list.
	 */
	private void checkInternet() {
		if (comman.isNetworkAvailable(ClassSubjects.this)) {
			if (Defs.CheckData) {
				onNetwork();
				callOn();
			} else {
				dserializeBoard();
				if (tbList.size() == 0) {
					onNetwork();
					callOn();
				} else {
					setAdapter();
				}
			}

		} else {
			dserializeBoard();
			if (tbList.size() == 0) {
				offNetwork();
			} else {
				setAdapter();
			}

		}
	}

	/**
	 * The progress panel hides the main layout until the callback calls hideProgress; the method
	 * name at index 4 is the same one the callback compares against to accept the reply.
	 */
	private void callOn() {

		showProgress();
		LinkedHashMap<String, String> requestMap = new LinkedHashMap<String, String>();
		requestMap.put("classid", mClassId);
		requestMap.put("boardid", mBoardId);

		new WebService(ClassSubjects.this, Defs.webMethodName.get(4))
				.execute(requestMap);
	}

	private void offServerResponse(String mMsg) {
		txtNoNetwork.setText(mMsg);
		relNoNetwork.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}

	private void onServerResponse() {
		relNoNetwork.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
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
	public void onWebServiceResultComplete(SoapObject result, String mMethodName) {
		// Progress is hidden first whatever the outcome; a null result means the call failed and
		// shows the network-problem message.
		hideProgress();
		if ((result == null)) {
			offServerResponse(getString(R.string.network_problem));
		} else {
			if (mMethodName.equals(Defs.webMethodName.get(4))) {
				StudentBean tb;
				// Only child properties that are SoapObjects are read; an exception while reading
				// any field of a child drops just that child and parsing continues.
				for (int i = 0; i < result.getPropertyCount(); i++) {
					Object innerObj = result.getProperty(i);
					if (innerObj instanceof SoapObject) {

						try {
							tb = new StudentBean();
							SoapObject so = (SoapObject) innerObj;
							tb.setId(so.getProperty("id").toString());
							tb.setName(so.getProperty("subject_name").toString());
							tb.setCreatedOn(so.getProperty("createdOn")
									.toString());
							tbList.add(tb);
						} catch (Exception e) {
						}

					}
				}
				// The list is shown and then cached even when empty, so an empty reply also
				// overwrites the previous cache entry.
				setAdapter();
				serializeBoard(tbList);
			}
		}
	}

	private void setAdapter() {
		if (tbList.size() == 0) {
			// An empty list shows this message in the no-result panel in place of the list.
			offServerResponse("No Subject Found!!");
		} else {
			onServerResponse();
			setAdapterMain(lvList);
		}
	}

	/**
	 * Called once from initialise; setAdapterMain later only swaps the adapter, reusing this
	 * layout manager.
	 */
	private void setAdapterLayout(RecyclerView myList) {
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		myList.setLayoutManager(layoutManager);
		myList.setItemAnimator(new DefaultItemAnimator());
	}

	private void setAdapterMain(RecyclerView myList) {
		adapterGuruJi = new ClassAdapterRecy(ClassSubjects.this, this, tbList);
		myList.setAdapter(adapterGuruJi);
	}

	/**
	 * The key joins "Goyal", the class name and the board id, so each class and board pair keeps
	 * its own entry; if serialization fails, the key is left untouched but commit still runs.
	 */
	private void serializeBoard(ArrayList<StudentBean> tblist) {

		SharedPreferences settings = context.getSharedPreferences("dash.db",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		ObjectSerializer serializer = new ObjectSerializer();
		String tbBoard = null;

		try {
			tbBoard = serializer.serialize(tblist);
			editor.putString("Goyal" + mClassName + mBoardId, tbBoard);
		} catch (IOException e) {

			e.printStackTrace();
		}

		editor.commit();

	}

	private void dserializeBoard() {

		SharedPreferences settings = context.getSharedPreferences("dash.db",
				Context.MODE_PRIVATE);
		ArrayList<StudentBean> detailData = null;
		ObjectSerializer serializer = new ObjectSerializer();

		try {
			// A missing key falls back to a serialized empty list, which checkInternet reads as no
			// cache and answers with a request.
			detailData = (ArrayList<StudentBean>) serializer.deserialize(settings
					.getString("Goyal" + mClassName + mBoardId,
							serializer.serialize(new ArrayList<StudentBean>())));
		} catch (IOException e) {

			e.printStackTrace();
		}

		// On an IOException detailData stays null and tbList keeps its current contents.
		if (detailData != null) {
			tbList = detailData;
		}
	}

	/**
	 * Called last in onCreate and does nothing.
	 */
	public void onUserSignIn() {

	}
}
