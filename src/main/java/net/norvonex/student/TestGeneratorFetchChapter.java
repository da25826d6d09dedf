/*
 * Shows the chapters of one book so the user can tick some and go on to build a test from them.
 * The book id, class name and subject name come from the launch extras. When the network is up,
 * the chapter list is requested by book_id, and each reply child becomes an unchecked ChapterBean
 * in tbList, which is bound to the list view. The test button joins the ids of the checked beans
 * with commas and starts TestGeneratorFetchAnsType with them and the same three values. Several
 * helpers toggle the same panels, so the most recent call decides what is visible.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.ChapterBean;
import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.adapter.SelectChapterAdapter;
import net.norvonex.student.views.ButtonFlat;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class TestGeneratorFetchChapter extends MasterActivity implements WebService.WebServiceInterface, AdapterView.OnItemClickListener {

    private ListView lvChap;
    private ButtonFlat btnTest;
    private Comman comman = null;
    private SharedPreferanceData shared = null;
    /**
     * Set only from the launch extras and forwarded unchanged to the next screen; it stays null
     * when the extras lack book_id.
     */
    private String book_id;
    private RelativeLayout relProgress, layBack;
    private RelativeLayout relNoInternet;
    private RelativeLayout relNoNetwork;
    private TextView txtNoInternet, txtNoNetwork, txtHead;
    private LinearLayout layMain;
    private String className;
    private String subjectName;
    Typeface roboto;
    /**
     * The same list instance is handed to SelectChapterAdapter and scanned by the test button, so
     * the checked flags on its beans decide which chapters are sent.
     */
    ArrayList<ChapterBean> tbList = new ArrayList<ChapterBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; requesting one afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_generator);
        // Loaded before initialise because getFindViewBy applies this typeface to three text
        // views.
        roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        initialise();
    }

    /**
     * Views are found first because every later step touches them. The extras are read before
     * checkInternet, which requests chapters for book_id. getRefer must run before checkInternet
     * and sendSalesMenData, which both use comman and shared.
     */
    private void initialise() {
        getFindViewBy();
        getBundleData();
        getRefer();
        checkInternet();
        setOnClick();
        sendSalesMenData(subjectName);
    }

    /**
     * Sends a screen view only when the stored CATEGORYID, trimmed and ignoring case, equals 3.
     * Custom dimension 9 carries the login name and subject joined by " = ".
     */
    public void onUserSignIn() {
        if (!shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3"))
            return;

        Tracker mGaTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        mGaTracker.set("&uid", shared.getSharedValue("LOGINNAME"));
        mGaTracker.setScreenName("TestGenerate");
        mGaTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(9,
                shared.getSharedValue("LOGINNAME")+" = "+subjectName).build());
    }

    /**
     * Broadcasts the subject, login name and email through Comman under the same CATEGORYID check
     * as onUserSignIn.
     */
    private void sendSalesMenData(String subject) {
        if (shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3"))
            comman.sendDataToBroadCast(this, subject, shared.getSharedValue("LOGINNAME").trim(), shared.getSharedValue("USEREMAIL").trim(),
                    "0", "8");
    }

    private void getRefer() {
        comman = new Comman();
        shared = new SharedPreferanceData(this);
    }

    /**
     * When offline, only the no-internet panel is shown and no request is made, so tbList stays
     * empty.
     */
    private void checkInternet() {
        boolean available = comman.isNetworkAvailable(this);
        if (available) {
            onNetwork();
            callChapters(book_id);
        } else
            offNetwork();
    }

    private void setOnClick() {
        btnTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collects checked ids in list order, with no trailing comma; for example, checked
                // ids 4 and 9 give "4,9". It stays null when nothing is checked.
                String chapterIds = null;
                for (ChapterBean bean : tbList) {
                    if (bean.isChecked()) {
                        if (chapterIds == null)
                            chapterIds = bean.getChapterId();
                        else
                            chapterIds = chapterIds + "," + bean.getChapterId();
                    }
                }

                // With no chapter checked, only a toast is shown and no screen is started.
                if (chapterIds == null) {
                    Toast.makeText(TestGeneratorFetchChapter.this, "Please select some chapter", Toast.LENGTH_LONG).show();
                } else
                    startAnsType(chapterIds);
            }
        });

        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestGeneratorFetchChapter.this.finish();
            }
        });
    }

    /**
     * The extra keys match the ones getBundleData reads, so the next screen gets the same book,
     * class and subject plus the joined chapter ids.
     */
    private void startAnsType(String chapterIds) {
        Intent i = new Intent(this, TestGeneratorFetchAnsType.class);
        i.putExtra("book_id", book_id);
        i.putExtra("chapter_id", chapterIds);
        i.putExtra("_ClassName",className);
        i.putExtra("_SubjectName",subjectName);
        startActivity(i);
    }

    private void getFindViewBy() {
        lvChap = (ListView) findViewById(R.id.lvClassList);
        btnTest = (ButtonFlat) findViewById(R.id.btnTest);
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

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        // Only book_id is checked for null. Once it is present, the _ClassName and _SubjectName
        // extras must also be present, or toString() throws.
        if (bundle != null && bundle.get("book_id") != null) {
            book_id = bundle.get("book_id").toString();
            className = bundle.get("_ClassName").toString();
            subjectName = bundle.get("_SubjectName").toString();
        }
    }

    /**
     * Used both for a null web service result and for an empty chapter list; it hides the test
     * button so nothing can be submitted.
     */
    private void offServerResponse(String message) {
        btnTest.setVisibility(View.GONE);
        txtNoNetwork.setText(message);
        relNoNetwork.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    private void onServerResponse() {
        btnTest.setVisibility(View.VISIBLE);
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

    /**
     * The progress panel stays up until onWebServiceResultComplete hides it. The method name is
     * taken from index 11 of Defs.webMethodName, the same entry the callback matches on.
     */
    private void callChapters(String book_id) {
        showProgress();
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        linkedHashMap.put("book_id", book_id);
        new WebService(TestGeneratorFetchChapter.this, Defs.webMethodName.get(11)).execute(linkedHashMap);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.test_generator, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onWebServiceResultComplete(SoapObject result, String method) {

        // Progress is hidden for every outcome first. On failure, offServerResponse then hides the
        // layMain that hideProgress has just shown again.
        hideProgress();
        if (result == null) {
            offServerResponse(getString(R.string.network_problem));
            return;
        }

        // Results for any other method name are ignored, so only the chapter reply fills tbList.
        if (method.equals(Defs.webMethodName.get(11))) {
            for (int i = 0; i < result.getPropertyCount(); i++) {
                Object obj = result.getProperty(i);
                // Properties that are not SoapObjects are skipped. Each chapter child must have id
                // and chapter_name properties.
                if (obj instanceof SoapObject) {
                    ChapterBean bean = new ChapterBean();
                    SoapObject childChap = (SoapObject) obj;
                    String chapId = childChap.getProperty("id").toString().trim();
                    String chapName = childChap.getProperty("chapter_name").toString().trim();

                    bean.setChapterId(chapId);
                    bean.setChapterName(chapName);
                    // Every chapter starts unchecked, so the user must tick at least one before
                    // the test button navigates.
                    bean.setChecked(false);
                    tbList.add(bean);
                }
            }
            setAdapter();
        }

    }

    private void setAdapter() {
        // An empty reply shows the "No Chapter Found!!" message instead of an empty list.
        if (tbList.size() == 0) {
            offServerResponse("No Chapter Found!!");
            return;
        }
        onServerResponse();
        SelectChapterAdapter chapAdapter = new SelectChapterAdapter(this, R.layout.book_view, tbList);
        lvChap.setAdapter(chapAdapter);
        lvChap.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3) {

    }

}
