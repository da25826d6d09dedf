/*
 * Searches books by name, optionally narrowed by a board and class picked on a filter screen, and
 * opens a reading screen for a tapped result. Typing or the keyboard search action sends a request
 * through callBookSearchService; the reply for web method 28 refills tbList and rebuilds the
 * RecyclerView adapter, or shows an alert or a "No book Found" message. Tapping a result stores it
 * in selectedSb and asks for the student's own book list through method 14, and that reply picks
 * the type ReadBook starts with. The filter screen's result sets selectedClass and selectedBoard,
 * which shape the next request.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SearchBean;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.adapter.SearchAdapterRecy;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class SearchList extends MasterActivity implements WebService.WebServiceInterface {

	private EditText edtSearch;
	private ImageView btnFilter;
	RecyclerView lvList;
	private RelativeLayout relProgress, relNoNetwork, relType;
	private LinearLayout layMain;
	private TextView txtNoNetwork, txtType;
	/**
	 * Popup shown only while the own-book list is being fetched; created in getRefer.
	 */
	private ProgressDialog pbbar = null;
	private Typeface roboto = null;
	private Comman comman = null;
	private SharedPreferanceData shared = null;
	/**
	 * endTxt holds the last trimmed text acted on, so a change that leaves the same text does not
	 * search again.
	 */
	private String startTxt = "", endTxt = "";
	/**
	 * The literal string "null" means no filter has been chosen.
	 */
	String selectedClass = "null", selectedBoard = "null";
	private SearchBean selectedSb = null;
	ArrayList<SearchBean> tbList = new ArrayList<SearchBean>();
	SearchAdapterRecy adapterGuruJi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_list);
		roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
		initialise();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void sendSalesMenData(String mBName) {
		// Only for CATEGORYID "3", compared case-sensitively here, is the book name sent with the
		// login name, email, "0" and "12".
		if (shared.getSharedValue("CATEGORYID").trim().equals("3"))
			comman.sendDataToBroadCast(this, mBName, shared.getSharedValue("LOGINNAME").trim(), shared.getSharedValue("USEREMAIL").trim(), "0", "12");

	}

	private void getSalesEvent() {
		if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
			shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " Search\n");
		} else {
			String mEvent = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1) + " Search\n";
			shared.saveSharedData("mSalesCurrentEvent", mEvent);
		}
	}

	private void findViews() {
		edtSearch = (EditText) findViewById(R.id.edtsearch);
		btnFilter = (ImageView) findViewById(R.id.button_filter);
		lvList = (RecyclerView) findViewById(R.id.lvClassList);
		relProgress = (RelativeLayout) findViewById(R.id.layProgressresult);
		relNoNetwork = (RelativeLayout) findViewById(R.id.layNoresultserver);
		txtNoNetwork = (TextView) findViewById(R.id.txtNoresultnetwork);
		txtNoNetwork.setTypeface(roboto);
		relType = (RelativeLayout) findViewById(R.id.layTypeSearch);
		txtType = (TextView) findViewById(R.id.txtTypeSearch);
		txtType.setTypeface(roboto);
		layMain = (LinearLayout) findViewById(R.id.laymain);

	}

	/**
	 * getRefer must run before any listener fires, since the listeners use comman, shared and
	 * pbbar.
	 */
	private void initialise() {
		findViews();
		setAdapterLayout(lvList);
		getRefer();
		setOnClick();
		showMainScreen();
	}

	/**
	 * Despite the name, this hides the result layout and shows the type prompt; hideMainScreen
	 * does the reverse once a search reply arrives.
	 */
	private void showMainScreen() {
		layMain.setVisibility(View.GONE);
		relType.setVisibility(View.VISIBLE);
	}

	private void hideMainScreen() {
		layMain.setVisibility(View.VISIBLE);
		relType.setVisibility(View.GONE);
	}

	private void showServerResult(String mTxt) {
		txtNoNetwork.setText(mTxt);
		relNoNetwork.setVisibility(View.VISIBLE);
	}

	private void hideServerNoResult() {
		relNoNetwork.setVisibility(View.GONE);
	}

	private void showSearchProgress() {
		hideServerNoResult();
		relProgress.setVisibility(View.VISIBLE);

	}

	private void hideSearchProgress() {
		relProgress.setVisibility(View.GONE);
	}

	/**
	 * Any exception thrown while closing the popup is ignored.
	 */
	private void hideLoadSearch() {
		try {
			if (pbbar != null)
				pbbar.closeProgressPopUp();

		} catch (Exception e) {

		}
	}

	/**
	 * Flag mapping: "0" no filter, "1" class only, "3" board only, "4" both; e.g. class "5" with
	 * board "null" sends board_id "0", class_id "5", flag "1".
	 */
	private void searchBookService() {
		showSearchProgress();
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("bookname", edtSearch.getText().toString().trim());
		// The flag tells the server which of the board and class filters are set
		if (selectedClass.equalsIgnoreCase("null") || selectedClass.length() == 0) {
			if (selectedBoard.equalsIgnoreCase("null") || selectedBoard.length() == 0) {
				params.put("board_id", "0");
				params.put("class_id", "0");
				params.put("flag", "0");
			} else {
				params.put("board_id", selectedBoard);
				params.put("class_id", "0");
				params.put("flag", "3");
			}

		} else {
			if (selectedBoard.equalsIgnoreCase("null") || selectedBoard.length() == 0) {
				params.put("board_id", "0");
				params.put("class_id", selectedClass);
				params.put("flag", "1");
			} else {
				params.put("board_id", selectedBoard);
				params.put("class_id", selectedClass);
				params.put("flag", "4");
			}

		}

		params.put("subject_id", "0");
		new WebService(this, Defs.webMethodName.get(28))
				.execute(new LinkedHashMap[]{params});
	}

	private void getRefer() {
		shared = new SharedPreferanceData(this);
		comman = new Comman();
		pbbar = new ProgressDialog();
	}

	private void setOnClick() {

		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Blank text never searches.
				startTxt = s.toString().trim();
				if (startTxt.trim().equals(""))
					return;
				else {
					if (startTxt.equals(endTxt))
						return;
					else {
						// endTxt changes even for odd lengths, so typing "ab" searches, "abc" does
						// not, and "abcd" does.
						endTxt = startTxt;
						// Search only when the trimmed text has an even length
						if (endTxt.length() % 2 == 0) {
							callBookSearchService();
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key always searches, even for unchanged or odd-length text; offline,
				// callBookSearchService hides the progress it just showed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					showSearchProgress();
					callBookSearchService();
					return true;
				}
				return false;
			}
		});

		btnFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SearchList.this, Search_filter.class);
				Bundle bun1 = new Bundle();
				// onActivityResult accepts the reply only when request and result codes are both
				// 1001.
				startActivityForResult(i, 1001);

			}
		});

	}

	public void clickOnList(int position) {
		// position must be valid; selectedSb is read later by the own-book reply and the ReadBook
		// extras.
		selectedSb = tbList.get(position);
		getMyBookList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1001 && resultCode == 1001) {
			Bundle bun2 = data.getExtras();
			// The new filters apply only to the next search; the current results are not fetched
			// again.
			selectedClass = bun2.getString("SelectClass");
			selectedBoard = bun2.getString("SelectBoard");
		}
	}

	private void callBookSearchService() {

		// Offline, no request is sent and no message is shown; only the progress panel is hidden.
		if (comman.isNetworkAvailable(this)) {
			searchBookService();
		}
		else
			hideSearchProgress();
	}

	private void callReadBookActivity(String mType) {
		Intent i = new Intent(this, ReadBook.class);
		i.putExtra("_Bookid", selectedSb.getBookId() + "");
		i.putExtra("_BookName", selectedSb.getBookName());
		i.putExtra("_ClassName", selectedSb.getClassName());
		i.putExtra("_SubjectName", selectedSb.getSubjectName());
		i.putExtra("_Type", mType);
		startActivity(i);
	}

	@Override
	public void onWebServiceResultComplete(SoapObject response, String method) {
		// A null reply for either method closes the popup and progress but leaves the list as it
		// was.
		if (response == null) {
			hideLoadSearch();
			hideSearchProgress();

		} else {
			if (method.equals(Defs.webMethodName.get(28))) {
				hideMainScreen();
				hideSearchProgress();
				// A reply whose text trims to "0" raises an alert and keeps the previous list;
				// otherwise the list is cleared and refilled, dropping rows that lack any of the
				// seven properties.
				if (response.toString().trim().equals("0")) {
					comman.alertDialog(this, "Search Result ",
							"No Search Result found !!");
				} else {

					clearPreviousData();
					for (int i = 0; i < response.getPropertyCount(); i++) {
						Object obj = response.getProperty(i);
						if (obj instanceof SoapObject) {

							try {
								SearchBean sb = new SearchBean();
								SoapObject bookRow = (SoapObject) obj;
								sb.setBookId(bookRow.getProperty("id").toString()
										.trim());
								sb.setBookName(bookRow.getProperty("book_name")
										.toString().trim());
								sb.setClassId(bookRow.getProperty("class_id")
										.toString().trim());
								sb.setClassName(bookRow.getProperty("class_name")
										.toString().trim());
								sb.setSubjectName(bookRow
										.getProperty("subject_name").toString()
										.trim());
								sb.setSubjectId(bookRow.getProperty("Subject_id")
										.toString().trim());
								sb.setBookPrice(bookRow.getProperty("book_price")
										.toString().trim());
								tbList.add(sb);
							} catch (Exception e) {

							}

						}

					}

					setAdapter();

				}
			} else if (method.equals(Defs.webMethodName.get(14))) {
				// Type "1" opens a book the student already has, "2" one they do not
				boolean isMyBook = false;
				for (int i = 0; i < response.getPropertyCount(); i++) {
					Object obj = response.getProperty(i);
					if (obj instanceof SoapObject) {

						try {
							SoapObject myBook = (SoapObject) obj;
							// Compares trimmed book ids against each row's "Book_ID"; the first
							// match ends the loop, and rows without that property are skipped.
							if (selectedSb.getBookId().trim().equals(myBook.getProperty("Book_ID").toString().trim())) {
								isMyBook = true;
								break;
							}
						} catch (Exception e) {
						}
					}
				}

				hideLoadSearch();
				if (isMyBook)
					callReadBookActivity("1");
				else
					callReadBookActivity("2");
			}
		}

	}

	private void clearPreviousData() {
		// Clearing and notifying the old adapter removes stale rows even when the new reply yields
		// none, in which case setAdapter then shows "No book Found".
		if (tbList.size() > 0)
			tbList.clear();
		if (adapterGuruJi != null) {

			adapterGuruJi.notifyDataSetChanged();
		}

	}

	private void getMyBookList() {

		// The popup stays open until the method 14 reply or a null reply closes it.
		pbbar.progressPopUp(this, "Loading ...");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("studentid", shared.getSharedValue("USERID")
				.toString());
		params.put("classID", selectedSb.getClassId());
		params.put("Subject_ID", selectedSb.getSubjectId());
		new WebService(this, Defs.webMethodName.get(14))
				.execute(new LinkedHashMap[]{params});
		// Runs as soon as the request is queued, without waiting for its reply.
		sendSalesMenData(selectedSb.getBookName());
	}

	private void setAdapter() {
		// An empty list only shows the message; a non-empty one gets a fresh adapter.
		if (tbList.size() == 0)
			showServerResult("No book Found");
		else {
			hideServerNoResult();
			setAdapterMain(lvList, tbList);
		}
	}

	private void setAdapterLayout(RecyclerView lv) {
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				this);
		lv.setLayoutManager(mLayoutManager);
		lv.setItemAnimator(new DefaultItemAnimator());
	}

	private void setAdapterMain(RecyclerView lv, ArrayList<SearchBean> mTbList) {
		adapterGuruJi = new SearchAdapterRecy(this, this, mTbList);
		lv.setAdapter(adapterGuruJi);

	}
}
