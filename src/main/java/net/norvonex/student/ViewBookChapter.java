/*
 * Shows the items of one book, taken from the list stored in ReadBook.hmDataList under the related
 * ID passed in the intent, and opens each item in a viewer. When the first row has a SUBTYPENAME,
 * rows are grouped by ID into an expandable list; otherwise they stay in a flat RecyclerView,
 * where clickOnList handles a position. PDFs are opened from the public Documents folder when a
 * file with the computed name already exists there. Otherwise DownloadFile fetches them and
 * onDownLoadComplete opens the result in ReaderActivity. Other items go to HtmlTutorial or
 * Videotutorial. Setup runs in a fixed order, because later steps read views and fields that
 * earlier steps fill.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.DownloadFile;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.pdf.ReaderActivity;
import net.norvonex.student.adapter.GroupExpandlable;
import net.norvonex.student.adapter.ViewBookAdapterRecy;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as the callback for both web-service results and finished downloads.
 */
public class ViewBookChapter extends MasterActivity implements
		WebService.WebServiceInterface, DownloadFile.Downloading {
	private RecyclerView lvList;
	private Typeface roboto;
	private TextView txtHead;
	private TextView txtNoNetwork, txtNoInternet;
	private RelativeLayout layBack,relCart;
	private RelativeLayout relProgress, relNoInternet, relNoNetwork;
	private LinearLayout layMain;
	private Comman comman = new Comman();
	ViewBookAdapterRecy adapterGuruJi;
	private SharedPreferanceData shared = null;
	/**
	 * Holds this activity, set in onCreate, so that DownloadFile instances report back through
	 * onDownLoadComplete.
	 */
	private DownloadFile.Downloading downloading = null;
	String mClassName = "", mBookName = "", mSubjectName = "";
	String relateID = "";
	String bookNamePrivate = "";
	String classNamePrivate = "";
	String typeOfView = "";
	/**
	 * Used only as a set of the IDs already turned into groups; key and value are the same ID.
	 */
	LinkedHashMap<String, String> groupedIds = new LinkedHashMap<String, String>();
	/**
	 * Group names in display order; index i here is groupPosition i in the expandable list.
	 */
	ArrayList<String> chi = new ArrayList<String>();
	/**
	 * Maps each group name to its child rows, each with the keys TOPIC and PATH. If two IDs share
	 * a NAME, chi gets that name twice while this map keeps only the later list.
	 */
	LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> group = new LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>();
	private ExpandableListView expListView;
	private GroupExpandlable listAdapter = null;
	/**
	 * Rows for this book, replaced in getBundleData by the list from ReadBook.hmDataList.
	 */
	ArrayList<LinkedHashMap<String, String>> tbList=new ArrayList<LinkedHashMap<String, String>>();
	private ImageView imgCart,imgSearch;
    private TextView txtCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_view_book_chapter);

		roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
		shared = new SharedPreferanceData(this);
		downloading = this;
		initialise();
	}

	private void findViewIds() {
		expListView = (ExpandableListView) findViewById(R.id.lvExp);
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
		setAdapterLayout(lvList);
        imgCart=(ImageView) findViewById(R.id.btn_cart);
        relCart=(RelativeLayout) findViewById(R.id.relCart);
        imgSearch=(ImageView) findViewById(R.id.btnSearch);
        txtCount = (TextView) findViewById(R.id.notif_countss);

	}

	private void initialise() {
		// Views must exist before getBundleData writes to them, and getBundleData must fill tbList
		// before setAdapter reads its size.
		findViewIds();
		getRefer();
		getBundleData();
		setOnClick();
		checkInternet();
		setAdapter();
        // By now the header holds the first row's TYPE, or the class name if that lookup failed.
        sendSalesMenData(txtHead.getText().toString().trim());
	}

    private void sendSalesMenData(String bnKName)
    {
        // The report is sent only when the stored category ID equals "3"; other users send
        // nothing.
        if(shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3"))
        {
            comman.sendDataToBroadCast(ViewBookChapter.this, bnKName, shared.getSharedValue("LOGINNAME").trim(), shared.getSharedValue("USEREMAIL").trim(), "0","6");

        }
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // Reread on every resume, so the badge reflects changes made in the cart screen.
        setNotifCount();
    }
    private void startAddToCart()
    {
        startActivity(new Intent(ViewBookChapter.this,AddtoCart.class));
    }
    private void startSearch()
    {
            startActivity(new Intent(ViewBookChapter.this,SearchList.class));
    }
    private void setNotifCount()
    {
        if(txtCount==null)
        {
            return;
        }
        String crtCount=shared.getSharedValue("cart_count");
        // A stored "n/a" or blank count is treated as zero.
        if(crtCount.trim().equalsIgnoreCase("n/a")||crtCount.trim().equalsIgnoreCase(""))
        {
            crtCount="0";
        }
        txtCount.setText(String.valueOf(crtCount));
        // A zero count hides the badge rather than showing 0.
        if(crtCount.trim().equals("0"))
        {
            txtCount.setVisibility(View.GONE);
        }
        else
        {
            txtCount.setVisibility(View.VISIBLE);
        }
    }

	private boolean checkAlreadyBook(String fileName,int pos) {
		String pathAv = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
		// The name joins relateID, class name, "_", book name and the position key; for example
		// "7", "Class_6", "Maths" and 2 give 7Class_6_Maths2.dex under Documents/DC.
		File file = new File(pathAv + "/DC/" + relateID+classNamePrivate + "_"+bookNamePrivate + pos + ".dex");
		if (file.exists()) 
		{
			startPDFView(file.getAbsolutePath());
			return true;
		}
		return false;
	}

	private void setOnClick() 
	{
        relCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startAddToCart();
            }
        });
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                startSearch();
            }
        });
		expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) 
			{
				// Checked before the cache lookup, so with no network even a stored PDF is not
				// opened from this list.
				if (!comman.isNetworkAvailable(ViewBookChapter.this)) 
				{
					comman.alertDialog(ViewBookChapter.this,
							getString(R.string.no_internet_connection),
							getString(R.string.you_dont_have_internet));
					return false;
				}
				// Group position indexes chi, and the name then selects the child list in group.
				String groupName = chi.get(groupPosition);
				LinkedHashMap<String, String> mapQue = group
						.get(groupName).get(childPosition);
				try {
					if(mapQue.get("PATH").trim().endsWith(".html"))
					{
						Intent intent = new Intent(ViewBookChapter.this,HtmlTutorial.class);
						intent.putExtra("_url", mapQue.get("PATH").trim());
						intent.putExtra("SUBTYPENAME",mapQue.get("TOPIC").trim());
						intent.putExtra("_ClassName", mClassName);
						startActivity(intent);
					}
					else if (mapQue.get("PATH").trim().endsWith(".pdf")) 
					{
						// Grouped items use the key from convertPostToLong instead of a flat
						// position; for example group 0, child 2 becomes 1029, so file names
						// differ from those of the flat list.
						if (checkAlreadyBook(relateID, convertPostToLong(
								groupPosition, childPosition))) {

						} 
						else 
						{
							String fileName = comman.createPath(relateID
									+ classNamePrivate + "_"+bookNamePrivate
									+ convertPostToLong(groupPosition,
											childPosition) + ".dex");
							// The file name is built from the same parts as the one checked in
							// checkAlreadyBook.
							new DownloadFile(ViewBookChapter.this,
									Defs.webMethodName.get(10),
									downloading, fileName)
									.execute(mapQue.get("PATH")
											.trim());
						}
					} 
					else 
					{
						Intent intent = new Intent(ViewBookChapter.this,
								Videotutorial.class);
						intent.putExtra("_url", mapQue.get("PATH")
								.trim());
						intent.putExtra("SUBTYPENAME",
								mapQue.get("TOPIC").trim());
						intent.putExtra("_ClassName", mClassName);
						startActivity(intent);
					}
				} catch (Exception e) {
					Intent intent = new Intent(ViewBookChapter.this,
							Videotutorial.class);
					intent.putExtra("_url", mapQue.get("PATH")
							.trim());
					intent.putExtra("_ClassName", mClassName);
					startActivity(intent);
				}
				// Returning false leaves the click unconsumed, so the list's own click handling
				// still runs.
				return false;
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
                Intent cart = new Intent(ViewBookChapter.this,AddtoCart.class);
                startActivity(cart);
            }
        });
	}

	/**
	 * Handles a position in the flat list; the position itself is the key in the stored PDF's file
	 * name.
	 */
	public void clickOnList(int pos) {
		if (comman.isNetworkAvailable(ViewBookChapter.this)) {
			LinkedHashMap<String, String> mapQue = tbList.get(pos);
			if (mapQue.get("PATH").trim().endsWith(".pdf")) {

				// A PDF already on storage opens straight away and needs no download.
				if (checkAlreadyBook(relateID, pos)) {

				} else {
					String fileName = comman.createPath(relateID+classNamePrivate + "_"+bookNamePrivate + pos
							+ ".dex");
					new DownloadFile(ViewBookChapter.this,
							Defs.webMethodName.get(10), downloading,
							fileName).execute(mapQue.get("PATH").trim());
				}
			} else {
				Intent intent = new Intent(ViewBookChapter.this,Videotutorial.class);
				try
				{
					intent.putExtra("_url", mapQue.get("PATH").trim());
					// A row without SUBTYPENAME makes trim throw here, and the catch then starts
					// the same screen without that extra.
					intent.putExtra("SUBTYPENAME",mapQue.get("SUBTYPENAME").trim());
					intent.putExtra("_ClassName", mClassName);
					startActivity(intent);
				} catch (Exception e) {
					intent.putExtra("_url", mapQue.get("PATH").trim());
					intent.putExtra("_ClassName", mClassName);
					startActivity(intent);
				}

			}
		} else {
			// Offline, only a PDF already on storage can be opened; every other case shows the
			// no-internet dialog.
			if (tbList.get(pos).get("PATH").trim()
					.endsWith(".pdf")) {
				if (checkAlreadyBook(relateID, pos)) {

				} else {
					comman.alertDialog(ViewBookChapter.this,
							getString(R.string.no_internet_connection),
							getString(R.string.you_dont_have_internet));
				}
			} else {
				comman.alertDialog(ViewBookChapter.this,
						getString(R.string.no_internet_connection),
						getString(R.string.you_dont_have_internet));
			}
		}
	}

	// Joins the group's digit count, group, child and "9"; falls back to the group position if that fails
	private int convertPostToLong(int p, int c) 
	{
		String posS="";
		int pos = p;
		try {
			String sectionOBJ = "" + p;
			String _rowCol = "" + c;
			String ss = "9";
			posS = sectionOBJ.length() + sectionOBJ + _rowCol + ss;
			// Joins the digits, so group 3 and child 0 give "1309", which parses to 1309. The
			// leading digit count keeps rows apart: group 1 child 10 gives "11109", group 11
			// child 0 "21109". Parsing fails only when the joined digits exceed the int range, and
			// then the group position is returned.
			pos = Integer.parseInt(posS);
		} catch (Exception e)
		{
		}
		return pos;
	}

	private void getBundleData() 
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			mClassName = bundle.getString("_ClassName");
			txtHead.setText(mClassName);
			
			mBookName = bundle.getString("_BookName");
			mSubjectName = bundle.getString("_SubjectName");
			relateID = bundle.getString("_RelatedID");
			// Spaces become underscores for file names, so "Class 6" becomes Class_6. A missing
			// _BookName or _ClassName makes this throw outside the try below.
			bookNamePrivate=mBookName.replaceAll(" ", "_");
			classNamePrivate=mClassName.replaceAll(" ", "_");
			typeOfView=bundle.getString("_Type");
			try {
				 // A missing key gives null, and the get(0) below then throws into the catch.
				 tbList=ReadBook.hmDataList
						.get(relateID);
				LinkedHashMap<String, String> mapQue =tbList.get(0);
				txtHead.setText(mapQue.get("TYPE"));
				// The first row alone decides which of the two lists is shown for the whole book.
				if(!tbList.get(0).containsKey("SUBTYPENAME"))
				{
					lvList.setVisibility(View.VISIBLE);
					expListView.setVisibility(View.GONE);
				}
				else
				{
					lvList.setVisibility(View.GONE);
					expListView.setVisibility(View.VISIBLE);
					createMultiListView();
				}
			} catch (Exception e) {
				// A missing key leaves tbList null; an empty list lets setAdapter show its message.
				if (tbList == null) {
					tbList = new ArrayList<LinkedHashMap<String, String>>();
				}
				Toast.makeText(ViewBookChapter.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
				// Reports the intent values through web method 41; any exception it raises is
				// swallowed.
				calltroubleInLoginServiceOnAppFailed("1");
			}
		}
	}
	
	private void calltroubleInLoginServiceOnAppFailed(String instcenterId) 
	{	
		try {
			LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
			p.put("ContactNo", "5550100000");
			p.put("Emailid", "support@mail.example");
			p.put("Trouble","App Message Class Name "+mClassName+ " mBookName" + mBookName + " mSubjectName "+mSubjectName+ " relateID "+relateID+" typeOfView "+typeOfView);
			// The request holds one map of fixed contact fields plus a description made from the
			// intent values.
			new WebService(ViewBookChapter.this, Defs.webMethodName.get(41))
					.execute(new LinkedHashMap[] { p });
		} catch (Exception e) {
	
		}
	}

	/**
	 * Builds one group per distinct ID, in the order each ID first appears. groupedIds records
	 * the IDs already handled so that each is grouped only once.
	 */
	private void createMultiListView() {
		String groupName = "";
		for (LinkedHashMap<String, String> mapQue : tbList) 
		{
			// A row without ID makes trim throw; getBundleData catches that and reports the
			// failure.
			String ids = mapQue.get("ID").trim();
			if (!groupedIds.containsKey(ids)) 
			{
				groupedIds.put(ids, ids);
				ArrayList<LinkedHashMap<String, String>> child = new ArrayList<LinkedHashMap<String, String>>();
				for (LinkedHashMap<String, String> mapQueInner : tbList) {
					LinkedHashMap<String, String> mMap = new LinkedHashMap<String, String>();
					if (mapQueInner.get("ID").trim().equals(ids)) 
					{
						// The group takes the NAME of the last row with this ID.
						groupName = mapQueInner.get("NAME").trim();
						mMap.put("TOPIC", mapQueInner.get("SUBTYPENAME")
								.trim());
						mMap.put("PATH", mapQueInner.get("PATH").trim()
								.trim());
						child.add(mMap);
					}
				}
				// chi and group are filled together, so a group position maps to its children.
				chi.add(groupName);
				group.put(groupName, child);
			}
		}
		setExpAdapter();
	}

	private void setExpAdapter() {
		listAdapter = new GroupExpandlable(ViewBookChapter.this, chi, group);
		expListView.setAdapter(listAdapter);
	}

	private void getRefer() {
		comman = new Comman();
	}

	private void callOn() {
		LinkedHashMap<String, String> p = new LinkedHashMap<String, String>();
		new WebService(this, Defs.webMethodName.get(4)).execute(new LinkedHashMap[] { p });
	}

	private void offServerResponse(String message) {
		txtNoNetwork.setText(message);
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
	public void onWebServiceResultComplete(SoapObject result, String methodName) 
	{
		// Runs first, because offServerResponse then hides the main layout that hideProgress has
		// just shown.
		hideProgress();
		if (result == null) {
			// A null result means the call failed, so the network-problem panel replaces the main
			// layout.
			offServerResponse(getString(R.string.network_problem));
		} else {
			if (methodName.equals(Defs.webMethodName.get(4))) {
	
			}
		}
	}
 
	private void checkInternet() {
	}

	private void setAdapter() {
		// An empty list shows the no-subject panel, and no adapter is set.
		if (tbList.size() == 0) {
			offServerResponse("No Subject Found!!");
		} else {
			onServerResponse();
			// The RecyclerView gets an adapter whenever the list is non-empty, even when
			// getBundleData has hidden it in favour of the expandable list.
			setAdapterMain(lvList, tbList);
		}
	}

	private void setAdapterLayout(RecyclerView lvList) {
		lvList.setLayoutManager(new LinearLayoutManager(ViewBookChapter.this));
		lvList.setItemAnimator(new DefaultItemAnimator());
	}
	private void setAdapterMain(RecyclerView lvList,ArrayList<LinkedHashMap<String, String>> vList) {
		adapterGuruJi = new ViewBookAdapterRecy(ViewBookChapter.this, vList,ViewBookChapter.this);
		lvList.setAdapter(adapterGuruJi);
	}

	@Override
	public void onDownLoadComplete(String downloadedFile, String methodName) 
	{
		// DownloadFile reports a failed download as a null path.
		if (downloadedFile == null) {
			comman.alertDialog(ViewBookChapter.this, "File Not Found",
					"Temporary file not found. Please try after some time !!");
		} else {
			startPDFView(downloadedFile);
		}
	}
	private void startPDFView(String filePAth)
	{
		// Both the stored-file check and a finished download open the PDF through here, with the
		// class and subject names taken from the intent.
		Intent myIn = new Intent(ViewBookChapter.this,
				 ReaderActivity.class);
		myIn.putExtra("fileName", filePAth);
		myIn.putExtra("pdf_view", "2");
		myIn.putExtra("_ClassName",mClassName);
		myIn.putExtra("_SubjectName",mSubjectName);
		myIn.putExtra("fileN","null");
		myIn.putExtra("path","null");
		myIn.putExtra("isPassword","true");
		startActivity(myIn);
	}

}
