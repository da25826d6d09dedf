/*
 * Lists the books of one subject for a class and board, marks the ones the student has already
 * purchased, and lets the user read a purchased book or buy one not yet purchased. Loading is a
 * two-step web service chain. getMyBookList asks method 14 for the student's purchased book IDs.
 * The result handler stores them in purchaseBookID and then calls callOn, which asks method 5 for
 * the subject's books. Those books are parsed into Product objects, flagged against the IDs,
 * shown, and cached in the "dash.db" preferences. When Defs.CheckData is false or the device is
 * offline, the cached list is shown first.
 */
package net.norvonex.student;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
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
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.ObjectSerializer;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.adapter.BookBuyAdapterRecy;
import net.norvonex.student.cart.Product;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class SubjectBook extends MasterActivity implements WebService.WebServiceInterface {
    private static final String TAG = SubjectBook.class.getSimpleName();

    //Master Class
    private SharedPreferanceData shared = null;
    /**
     * comman and context stay null until getRefer runs inside initialise, so anything that uses
     * them must run after that point.
     */
    private Comman comman = null;
    private Context context = null;
    private TextView txtApphead, txtNoInternet, txtNoNetwork, txtCount, txtNoBook;
    private RelativeLayout layBack, relNoInternet, relNoNetwork, relProgress;
    private LinearLayout layMain;
    private ImageView imgCart, imgSearch;
    private RelativeLayout layCart;
    private Typeface roboto;
    //GET DATA
    String mClassId = "", mClassName = "", mSubId = "", mSubjectName = "", mBoradID = "";

    //Adaper
    BookBuyAdapterRecy adapterGuruJi;
    private RecyclerView lvList;

    //DATA
    ArrayList<Product> tbList = new ArrayList<Product>();
    /**
     * Purchased IDs are kept as trimmed strings and matched against each book's trimmed "id" text,
     * so both must use the same text form.
     */
    ArrayList<String> purchaseBookID = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_view);
        // The font is loaded before initialise because findViewIds applies it to several text
        // views.
        roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        shared = new SharedPreferanceData(this);
        initialise();
    }

    private void getSalesEvent() {
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1)
                    + " BookList" + "\n");

        } else {
            String mSal = shared.getSharedValue("mSalesCurrentEvent") +
                    comman.getCurrentDate(1)
                    + " BookList" + "\n";
            shared.saveSharedData("mSalesCurrentEvent", mSal);
        }

    }

    private void findViewIds() {
        txtApphead = (TextView) findViewById(R.id.txtAppName);
        txtApphead.setTypeface(roboto);
        layBack = (RelativeLayout) findViewById(R.id.layBack);
        // These are NO INTERNET LAYOUT
        txtNoInternet = (TextView) findViewById(R.id.txtnoinertnettestresult);
        txtNoInternet.setTypeface(roboto);
        txtNoNetwork = (TextView) findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
        relProgress = (RelativeLayout) findViewById(R.id.layProgressresult);
        relNoInternet = (RelativeLayout) findViewById(R.id.layinternetresult);
        relNoNetwork = (RelativeLayout) findViewById(R.id.layNoresultserver);

        //Main Activity Id
        layMain = (LinearLayout) findViewById(R.id.layMain);
        lvList = (RecyclerView) findViewById(R.id.lvClassList);


        txtNoBook = (TextView) findViewById(R.id.txtNoBooks);
        txtNoBook.setTypeface(roboto);

        imgCart = (ImageView) findViewById(R.id.btn_cart);
        layCart = (RelativeLayout) findViewById(R.id.relCart);
        imgSearch = (ImageView) findViewById(R.id.btnSearch);
        txtCount = (TextView) findViewById(R.id.notif_countss);

    }

    /**
     * Broadcasts the subject name as an event, with the trimmed login name and email, only for
     * category "3" users.
     */
    private void sendSalesMenData(String EventName) {
        String userType = shared.getSharedValue("CATEGORYID").trim();
        if (userType.trim().equalsIgnoreCase("3")) {
            comman.sendDataToBroadCast(this, EventName,
                    shared.getSharedValue("LOGINNAME").trim(),
                    shared.getSharedValue("USEREMAIL").trim(), "0", "3");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshing the badge on every resume makes cart changes made in AddtoCart appear on
        // return.
        setNotifCount();
    }

    private void startAddToCart() {
        Intent in = new Intent(this, AddtoCart.class);
        startActivity(in);

    }

    private void startSearch() {
        Intent in = new Intent(this, SearchList.class);
        startActivity(in);
    }

    private void setNotifCount() {
        if (txtCount == null) return;
        String count = shared.getSharedValue("cart_count");
        // A stored "n/a" or blank count is shown as 0, and 0 hides the badge. For example, "2"
        // shows the badge with text 2.
        if (count.trim().equalsIgnoreCase("n/a") || count.trim().equalsIgnoreCase("")) {
            count = "0";
        }
        txtCount.setText(String.valueOf(count));
        if (count.trim().equals("0")) {
            txtCount.setVisibility(View.GONE);
        } else {
            txtCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recreates the shared helper made in onCreate and sets comman and context, which
     * checkInternet, the result handler and the cache methods need.
     */
    private void getRefer() {
        shared = new SharedPreferanceData(this);
        comman = new Comman();
        context = SubjectBook.this;
    }

    private void getBundleData() {
        Bundle mFrom = getIntent().getExtras();
        if (mFrom != null) {
            mClassName = mFrom.getString("_className");
            mClassId = mFrom.getString("_classId");
            mSubId = mFrom.getString("_Subid");
            mSubjectName = mFrom.getString("_SubName");
            //Board id
            mBoradID = mFrom.getString("_BoardID");
            // The header is set only when extras exist, so findViewIds must have run first.
            txtApphead.setText(mSubjectName);

        }
    }



    /**
     * Order matters here. Views are found before the layout manager and header use them. getRefer
     * must precede checkInternet, and the bundle must be read before checkInternet builds the
     * cache key and before sendSalesMenData uses mSubjectName.
     */
    private void initialise() {
        findViewIds();
        setAdapterLayout(lvList);
        getRefer();
        getBundleData();
        setOnClick();
        checkInternet();
        sendSalesMenData(mSubjectName);
    }

    private void setOnClick() {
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

        // Both the cart icon and its surrounding layout open AddtoCart with no extras.
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SubjectBook.this, AddtoCart.class);
                startActivity(in);
            }
        });

    }

    /**
     * Opens ReadBook with the book and its context. Request code 1000 is the one onActivityResult
     * checks, and type is "1" or "2" as chosen in checkForCart.
     */
    public void DetailPage(Product s, String type) {
        Intent mIntent = new Intent(this, ReadBook.class);
        mIntent.putExtra("_Bookid", "" + s.getId());
        mIntent.putExtra("_BookName", s.getName());
        mIntent.putExtra("_ClassName", mClassName);
        mIntent.putExtra("_SubjectName", mSubjectName);
        mIntent.putExtra("_BoardID", mBoradID);
        mIntent.putExtra("_Type", type);
        startActivityForResult(mIntent, 1000);
    }

    /**
     * The id and price are passed as strings built by concatenation with "".
     */
    private void addToCart(Product s) {
        Intent mIntent = new Intent(this, AddtoCart.class);
        mIntent.putExtra("_Bookid", "" + s.getId());
        mIntent.putExtra("_BookName", s.getName());
        mIntent.putExtra("_BookPrice", "" + s.getPrice());
        startActivity(mIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Only request and result code 1000 together are handled. The returned book_id is matched
        // against the loaded books by string form of the id. If it is found, the message names the
        // book in bold; otherwise a generic activation message is shown. Either way the whole
        // chain reloads, so purchase flags are refreshed.
        if (requestCode == 1000 && responseCode == 1000) {
            boolean mstate = false;
            for (Product k : tbList) {
                if (String.valueOf(k.getId()).equals(data.getExtras().getString("book_id"))) {
                    mstate = true;
                    String info;
                    // Html.fromHtml with a flags argument exists from API 24 (N); older versions
                    // use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        info = Html.fromHtml(getString(R.string.package_activated_successfully_for_the_book)
                                + " <b>" + data.getExtras().getString("book_name") + "</b>", Html.FROM_HTML_MODE_COMPACT).toString();
                    } else {
                        info = Html.fromHtml(getString(R.string.package_activated_successfully_for_the_book)
                                + " " + "<b>" + data.getExtras().getString("book_name") + "</b>").toString();
                    }
                    comman.alertDialog(this, "Package", info);
                    break;
                }
            }
            if (!mstate) {
                comman.alertDialog(this, "Package", getString(R.string.package_activated_successfully));
            }
            getMyBookList();
        }
        super.onActivityResult(requestCode, responseCode, data);
    }

    /**
     * type 1 always opens the detail page, with "1" for a purchased book and "2" otherwise. Any
     * other type opens the detail page with "1" for a purchased book and adds an unpurchased one
     * to the cart. For example, an unpurchased book at pos 3 with type 0 goes to addToCart.
     */
    public void checkForCart(int pos, int type) {
        Product s = tbList.get(pos);
        if (type == 1) {
            if (!s.ismBookState()) {
                DetailPage(s, "2");
            } else {
                DetailPage(s, "1");
            }
        } else {
            if (!s.ismBookState()) {
                addToCart(s);
            } else {
                DetailPage(s, "1");
            }
        }

    }

    /**
     * Online with CheckData true, it always reloads from the server. Online with CheckData false,
     * it uses the cache and goes to the server only when the cache is empty. Offline, it uses the
     * cache or shows the no-internet panel when the cache is empty.
     */
    private void checkInternet() {
        if (comman.isNetworkAvailable(this)) {
            if (Defs.CheckData == true) {
                onNetwork();
                getMyBookList();
            } else {
                dserializeBoard();
                if (tbList.size() == 0) {
                    onNetwork();
                    getMyBookList();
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
     * Runs only after the purchased IDs arrive from method 14, so each parsed book can be flagged
     * correctly.
     */
    private void callOn() {
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("class_id", mClassId);
        param.put("subject_id", mSubId);
        new WebService(this, Defs.webMethodName.get(5)).execute(param);
    }

    /**
     * The progress panel hides layMain until method 5 returns or a call fails. A successful method
     * 14 reply does not hide it, because the chain continues.
     */
    private void getMyBookList() {
        showProgress();
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        param.put("studentid", shared.getSharedValue("USERID").toString());
        new WebService(this, Defs.webMethodName.get(14)).execute(param);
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

    /**
     * OFF INTERNET
     */
    private void offNetwork() {
        relNoInternet.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    /**
     * ON INTERNET
     */
    private void onNetwork() {
        relNoInternet.setVisibility(View.GONE);
        layMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void onWebServiceResultComplete(SoapObject mObject, String methodType) {
        // A null result counts as a failed call. hideProgress makes layMain visible, and
        // offServerResponse then hides it again, so this order leaves only the server error panel
        // showing.
        if (mObject == null) {
            hideProgress();
            offServerResponse();
            return;
        }
        if (methodType.equals(Defs.webMethodName.get(5))) {
            try {
                // The old rows are cleared and the adapter notified before refilling, so a reload
                // does not keep or duplicate stale entries.
                if (tbList.size() > 0) {
                    tbList.clear();
                    if (adapterGuruJi != null) {
                        adapterGuruJi.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
            }

            // Properties that are not SoapObjects are skipped. An item whose id or price fails to
            // parse is dropped without notice.
            for (int position = 0; position < mObject.getPropertyCount(); position++) {
                Object mObj = mObject.getProperty(position);
                if (mObj instanceof SoapObject) {
                    try {
                        Product mBook = new Product();
                        SoapObject mInnerObject = (SoapObject) mObj;
                        String book_id = mInnerObject.getProperty("id").toString().trim();
                        mBook.setId(Integer.parseInt(book_id));
                        mBook.setName(mInnerObject.getProperty("book_name").toString().trim());
                        String Price = mInnerObject.getProperty("book_price").toString().trim();
                        // Prices are parsed with ',' for grouping and '.' for decimals into a
                        // BigDecimal, whatever the device locale. For example, "1,250.5" becomes
                        // 1250.5.
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                        symbols.setGroupingSeparator(',');
                        symbols.setDecimalSeparator('.');
                        String pattern = "#,##0.0#";
                        DecimalFormat decimalFormat = new DecimalFormat(pattern, symbols);
                        decimalFormat.setParseBigDecimal(true);
                        BigDecimal bigDecimal = (BigDecimal) decimalFormat.parse(Price);
                        mBook.setPrice(bigDecimal);
                        //Is Already Purchase
                        if (purchaseBookID.contains(book_id)) {
                            mBook.setmBookState(true);
                        } else {
                            mBook.setmBookState(false);
                        }
                        tbList.add(mBook);
                    } catch (Exception e) {
                    }
                }
            }
            hideProgress();
            setAdapter();
            // The fresh list is cached under the subject, class and board key, which
            // dserializeBoard reads on later launches.
            serializeBoard(tbList);
        } else if (methodType.equals(Defs.webMethodName.get(14))) {

            // The purchased IDs are replaced on each reply rather than merged.
            if (purchaseBookID.size() > 0) {
                purchaseBookID.clear();

            }
            for (int position = 0; position < mObject.getPropertyCount(); position++) {
                Object mObj = mObject.getProperty(position);
                if (mObj instanceof SoapObject) {
                    try {
                        SoapObject mInnerObject = (SoapObject) mObj;
                        purchaseBookID.add(mInnerObject.getProperty("Book_ID").toString().trim());
                    } catch (Exception e) {
                    }
                }
            }
            // Starts the second request of the chain.
            callOn();
        }
    }

    /**
     * An empty list shows the "no books" text and leaves any previous adapter in place. A
     * non-empty list gets a new adapter on each call.
     */
    private void setAdapter() {
        if (tbList.size() == 0) {
            txtNoBook.setVisibility(View.VISIBLE);
        } else {
            txtNoBook.setVisibility(View.GONE);
            setAdapterMain(lvList);
        }
    }

    private void setAdapterLayout(RecyclerView recyclerView) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    private void setAdapterMain(RecyclerView recyclerView) {
        adapterGuruJi = new BookBuyAdapterRecy(this, tbList, this);
        recyclerView.setAdapter(adapterGuruJi);
    }

    /**
     * The key joins a fixed prefix with subject name, class id and board id. commit writes
     * synchronously on the calling thread.
     */
    private void serializeBoard(ArrayList<Product> tbList) {
        SharedPreferences.Editor editor = context.getSharedPreferences
                ("dash.db", Context.MODE_PRIVATE).edit();
        try {
            editor.putString("Goyal" + mSubjectName + mClassId + mBoradID, new ObjectSerializer().serialize(tbList));
        } catch (IOException e) {
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * A missing key yields a serialized empty list, which replaces tbList with an empty list. An
     * IOException leaves tbList unchanged.
     */
    private void dserializeBoard() {
        SharedPreferences prefs = context.getSharedPreferences("dash.db", MODE_PRIVATE);
        ArrayList<Product> list;
        try {
            list = (ArrayList<Product>) new ObjectSerializer().deserialize(prefs.getString
                    ("Goyal" + mSubjectName + mClassId + mBoradID, new ObjectSerializer().serialize(
                            new ArrayList<Product>())));
        } catch (IOException e) {
            e.printStackTrace();
            list = null;
        }
        if (list != null) {
            tbList = list;
        }
    }
}
