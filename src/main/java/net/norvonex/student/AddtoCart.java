/*
 * Shows a shopping cart of books kept in shared preferences as three parallel '#'-joined strings
 * of names, ids and prices under cart_bookName, cart_bookId and cart_bookPrice. When intent extras
 * carry a book, it is appended unless its id is already stored; without extras the stored cart is
 * read as is. Either way createList turns the strings into dataList rows, the price total and
 * cart_count. Deleting a row rewrites all three strings without that position and rebuilds the
 * list. Place Order opens a payment mode dialog with this activity, while Continue and Back just
 * finish.
 */
package net.norvonex.student;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.common.StudentBean;
import net.norvonex.student.cart.CartItem;
import net.norvonex.student.cart.CartItemAdapter;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.student.widgets.PaymentmodeDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Implements WebServiceInterface so that a WebService started here reports back through
 * onWebServiceResultComplete.
 */
public class AddtoCart extends MasterActivity implements
		WebService.WebServiceInterface {

	private RelativeLayout layBack;
	private TextView txtHead;
	private Typeface roboto;
	private Comman comman = new Comman();
	private SharedPreferanceData shared = null;
	private RelativeLayout relProgress, relNoInternet, relNoNetwork;
	private LinearLayout layMain;
	private TextView txtNoInternet, txtNoNetwork;
	CartItemAdapter cartItemAdapter = null;
	/**
	 * Reference to this activity, set in getRefer and handed to PaymentmodeDialog.
	 */
	private AddtoCart add = null;
	private ListView lvList;
	private ButtonFlat btnContinue, btnPlaceOrder;
	private TextView tvTotalPrice;

	/**
	 * Extras of the book being added; they stay empty strings when the activity opens without
	 * extras, and mBookId is what callOn sends as book_id.
	 */
	String mBookId = "", mBookName = "", mBookPrice = "";
	ArrayList<String> bookNameList = new ArrayList<String>();
	/**
	 * Rows built by createList in the same order as the stored strings, so a position here is also
	 * a position in those strings.
	 */
	ArrayList<CartItem> dataList = new ArrayList<CartItem>();
	ArrayList<StudentBean> tbList = new ArrayList<StudentBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_cart_list);
		roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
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

		lvList = (ListView) findViewById(R.id.lvClassList);
		btnContinue = (ButtonFlat) findViewById(R.id.btnContinue);
		btnPlaceOrder = (ButtonFlat) findViewById(R.id.btnPlaceOrder);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
	}

	/*
	 * method for saving sales event on local shared Value
	 */
	private void getSalesEvent() {
		// A stored value of N/A is treated as no earlier events; otherwise each call appends one
		// more line of the current date plus CartItems to the log.
		if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
			shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1)
					+ " CartItems" + "\n");
		} else {
			String lastEvent = shared.getSharedValue("mSalesCurrentEvent");
			lastEvent += comman.getCurrentDate(1) + " CartItems"
					+ "\n";
			shared.saveSharedData("mSalesCurrentEvent", lastEvent);
		}
	}

	/*
	 * Function to perform required intialization
	 */
	private void initialise() {
		// Order matters: getRefer writes the total into tvTotalPrice found here, and getBundleData
		// needs the shared instance that getRefer creates.
		findViewIds();
		getRefer();
		getBundleData();
		setOnClick();
		// Runs again after getBundleData so the list is hidden when the cart came out empty.
		setAdapter();
	}

	/*
	 * Function to set click event for clickable views
	 */
	private void setOnClick() {
		/*
		 * OnItemClick of cart item list
		 */
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		/*
		 * Back Button Click
		 */
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnPlaceOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog gets this activity through add.
				new PaymentmodeDialog(AddtoCart.this,
						getString(R.string.payment_mode), add).show();
			}
		});

		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/*
	 * Method for getting Bundled value
	 */
	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Extras present means a book is being added; its name, id and price are stored and
			// then broadcast.
			mBookId = bundle.getString("_Bookid");
			mBookName = bundle.getString("_BookName");
			mBookPrice = bundle.getString("_BookPrice");
			saveBookInShared(mBookName, mBookId, mBookPrice);
			sendSalesMenData(mBookName);
		} else {
			fetchBook();
			// With no book being added, 0 is sent in place of a book name.
			sendSalesMenData("0");
		}
	}
	
	/*
	 * Method for sending  data to SalesMan  in the form of Book Name
	 */
	private void sendSalesMenData(String bookName) {
		// Only users whose CATEGORYID is 3 trigger the broadcast, which carries the book name,
		// login name and email with the fixed values 0 and 13.
		if (shared.getSharedValue("CATEGORYID").trim().equals("3")) {
			comman.sendDataToBroadCast(this, bookName,
					shared.getSharedValue("LOGINNAME").trim(),
					shared.getSharedValue("USEREMAIL").trim(), "0", "13");
		}
	}

	/*
	 * Function for Getting reference
	 */
	private void getRefer() {
		comman = new Comman();
		add = this;
		shared = new SharedPreferanceData(this);
		// Shows 0 until createList has summed the stored prices.
		updateTotalPrice(0);
	}

	/*
	 * Method to update total price
	 */
	private void updateTotalPrice(int price) {
		tvTotalPrice.setText(String.valueOf(price));
	}

	/*
	 * Method to fetch Book from shared Value
	 */
	private void fetchBook() {
		String getCartBookName = shared.getSharedValue("cart_bookName").trim();
		String getCartBookids = shared.getSharedValue("cart_bookId").trim();
		String getCartBookPrices = shared.getSharedValue("cart_bookPrice")
				.trim();
		// An empty or n/a name string means nothing is stored, so the empty-cart message is shown.
		if (getCartBookName.equalsIgnoreCase("n/a")
				|| getCartBookName.equalsIgnoreCase("")) {
			noRecordFound();
		} else {
			recordFound();
			createList(getCartBookName, getCartBookids, getCartBookPrices);
		}
	}

	/*
	 * Remove the book with the given id from the shared values and rebuild the list
	 */
	private void deletBookInShared(String mbookId) {
		String getCartBookName = shared.getSharedValue("cart_bookName");
		String getCartBookids = shared.getSharedValue("cart_bookId");
		String getCartBookPrices = shared.getSharedValue("cart_bookPrice");

		// checkBookIDInListCont returns 1000 when the id is not stored, in which case nothing is
		// changed.
		int indexNumber = checkBookIDInListCont(getCartBookids, mbookId);
		if (indexNumber != 1000) {
			String delBookName = "";
			String delBookIds = "";
			String delBookPrices = "";
			String[] bookNameList = getCartBookName.split("\\#");
			String[] booksIDs = getCartBookids.split("\\#");
			String[] booksPrice = getCartBookPrices.split("\\#");

			int cntr = 0;
			// Copies every entry except the one at indexNumber, joining with '#'; for example ids
			// 4#7#9 with 7 deleted give index 1 and then 4#9, and names and prices lose the same
			// position.
			for (String string : booksIDs) {
				if (indexNumber != cntr) {
					if (delBookName.length() == 0) {
						delBookName = bookNameList[cntr];
						delBookIds = booksIDs[cntr];
						delBookPrices = booksPrice[cntr];
					} else {
						delBookName += "#" + bookNameList[cntr];
						delBookIds += "#" + booksIDs[cntr];
						delBookPrices += "#" + booksPrice[cntr];
					}
				}
				cntr++;
			}
			shared.saveSharedData("cart_bookName", delBookName);
			shared.saveSharedData("cart_bookId", delBookIds);
			shared.saveSharedData("cart_bookPrice", delBookPrices);
			// createList appends to dataList, so the old rows are cleared first or they would show
			// twice.
			if (dataList.size() > 0) {
				dataList.clear();
			}
			lvList.deferNotifyDataSetChanged();
			// An empty result means the last book was removed; noRecordFound also resets
			// cart_count to 0.
			if (delBookName.length() == 0) {
				noRecordFound();
			} else {
				recordFound();
				createList(delBookName, delBookIds, delBookPrices);
			}
		}

	}

	/*
	 * Function to save BOOK in Shared Value.
	 */
	private void saveBookInShared(final String mbookName,
			final String mbookId, final String mbookPrice) {
		String getCartBookName = shared.getSharedValue("cart_bookName");
		String getCartBookids = shared.getSharedValue("cart_bookId");
		String getCartBookPrices = shared.getSharedValue("cart_bookPrice");
		// checkBookIDInList returns true when the id is absent, so this branch stores a new book.
		if (checkBookIDInList(getCartBookids, mbookId)) {
			// A name string of N/A or empty starts the three strings fresh; otherwise each gets a
			// '#' and the new value, so A becomes A#B.
			if (!getCartBookName.trim().equalsIgnoreCase("N/A")
					&& getCartBookName.length() != 0) {
				getCartBookName = getCartBookName + "#" + mbookName;
				getCartBookids = getCartBookids + "#" + mbookId;
				getCartBookPrices = getCartBookPrices + "#" + mbookPrice;
			} else {
				getCartBookName = mbookName;
				getCartBookids = mbookId;
				getCartBookPrices = mbookPrice;
			}
			shared.saveSharedData("cart_bookName", getCartBookName);
			shared.saveSharedData("cart_bookId", getCartBookids);
			shared.saveSharedData("cart_bookPrice", getCartBookPrices);
			createList(getCartBookName, getCartBookids, getCartBookPrices);
		} else {
			Toast.makeText(this, mbookName + " Book Already Added!!",
					Toast.LENGTH_LONG).show();
			// A duplicate leaves storage unchanged but the existing cart is still shown.
			createList(getCartBookName, getCartBookids, getCartBookPrices);

		}
	}

	/*
	 * Get the index of the Book Id in the List, 1000 if not there
	 */
	private int checkBookIDInListCont(String getCartBookids, String mBookIds) {
		int cntr = 0;
		// Both sides are trimmed before comparing, and the first matching position is returned.
		String[] booksIDs = getCartBookids.split("\\#");
		for (String string : booksIDs) {
			if (string.trim().equals(mBookIds.trim())) {
				return cntr;
			}
			cntr++;
		}
		return 1000;
	}

	/*
	 * Check Book Id is there in List or not
	 */
	private boolean checkBookIDInList(String getCartBookids, String mBookIds) {
		// Returns false as soon as the id matches a stored one and true when none match, the
		// reverse of what the name might suggest.
		String[] booksIDs = getCartBookids.split("\\#");
		for (String string : booksIDs) {
			if (string.trim().equals(mBookIds.trim())) {
				return false;
			}
		}
		return true;
	}

	/*
	 * Method for creating cart list from stored Shared Values
	 */
	private void createList(String mbookName, String mbookId,
			String mbookPrice) {
		// The loop below walks the id array by position, so the name and price arrays need at
		// least as many entries as the id array.
		String[] bookNameList = mbookName.split("\\#");
		String[] bookIdList = mbookId.split("\\#");
		String[] bookPriceList = mbookPrice.split("\\#");

		// Checked on the raw string, because splitting an empty string still gives an array
		// holding one empty element.
		if (mbookName.length() == 0) {
			noRecordFound();
		} else {
			recordFound();
			int cntr = 0, priceTotal = 0;
			for (String string : bookIdList) {
				CartItem item = new CartItem();
				item.setBookId(bookIdList[cntr]);
				item.setBookName(bookNameList[cntr]);
				// Prices must be whole-number strings, since Integer.parseInt throws
				// NumberFormatException on anything else; prices 120#80 give a total of 200 and a
				// cart count of 2.
				item.setBookPrice(Integer.parseInt(bookPriceList[cntr]));
				priceTotal += Integer.parseInt(bookPriceList[cntr]);
				dataList.add(item);
				cntr++;
			}
			updateTotalPrice(priceTotal);
			saveCartCount(cntr);
			setAdapter();
		}

	}

	/*
	 * Method to save cart count
	 */
	private void saveCartCount(int cntr) {
		// The count is kept as a string in shared preferences.
		shared.saveSharedData("cart_count", cntr + "");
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
	 * Method for Purchase of Book
	 */
	private void callOn() {
		showProgress();
		// LinkedHashMap keeps the parameters in insertion order: book_id, User_ID and an empty
		// paymentMode.
		LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("book_id", mBookId);
		map.put("User_ID", shared.getSharedValue("USERID"));
		map.put("paymentMode", "");
		// The request uses the method name at index 22 of Defs.webMethodName, and the same name
		// comes back as method in onWebServiceResultComplete.
		WebService web = new WebService(this, Defs.webMethodName.get(22));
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

	/*
	 * Method for Display No Record Found In cart
	 */
	private void noRecordFound() {
		// The empty-cart message reuses the server-message panel, and the count is reset so other
		// screens see 0.
		layMain.setVisibility(View.GONE);
		relNoNetwork.setVisibility(View.VISIBLE);
		relNoInternet.setVisibility(View.GONE);
		offServerResponse("No Book In Your Cart.");
		saveCartCount(0);
	}

	/*
	 * Method For Display Record Found In cart
	 */
	private void recordFound() {
		layMain.setVisibility(View.VISIBLE);
		relNoNetwork.setVisibility(View.GONE);
		relNoInternet.setVisibility(View.GONE);
	}

	@Override
	public void onWebServiceResultComplete(SoapObject soap, String method) {
		// hideProgress makes layMain visible again first, and a null response then swaps in the
		// network problem panel.
		hideProgress();
		if (soap == null) {
			offServerResponse(getString(R.string.network_problem));
		} else {
			// A non-null result for this method leaves the screen as hideProgress set it.
			if (method.equals(Defs.webMethodName.get(22))) {
			}
		}
	}

	/*
	 * Method for deleting book from cart list and shared value
	 */
	public void deleteFromCart(int p) {
		// The row's book id is looked up in the stored strings, and the first entry with that id
		// is the one removed.
		deletBookInShared(dataList.get(p).getBookId());
	}

	/*
	 * Method to set cart items adapter
	 */
	private void setAdapter() {
		// An empty list is hidden; otherwise a new adapter is built on each call and given the
		// whole dataList.
		if (dataList.size() == 0) {
			lvList.setVisibility(View.GONE);
		} else {
			lvList.setVisibility(View.VISIBLE);
			cartItemAdapter = new CartItemAdapter(this, this);
			cartItemAdapter.updateCartItems(dataList);
			lvList.setAdapter(cartItemAdapter);
		}
	}

	public void delUploadTemp(String tmpPath, int position) {
	}


}
