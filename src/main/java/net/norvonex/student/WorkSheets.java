/*
 * Lists the worksheets of one book and opens the chosen one in ReaderActivity, downloading it
 * first when no local copy exists. onCreate reads the book and class details from the launching
 * intent, then, when online, requests the worksheet list by book id. Each reply entry adds a
 * chapter name and worksheet path to tbList, which backs the ListView. A tap builds a local file
 * name from bookNamePrivate and the chapter name: an existing file opens at once, otherwise
 * DownloadFile fetches it and onDownLoadComplete opens it. Small helpers switch the progress,
 * no-internet, no-result and main layouts as the request moves on.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.BookBean;
import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.DownloadFile;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.pdf.ReaderActivity;
import net.norvonex.student.adapter.LessionPlanAdapter;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class WorkSheets extends MasterActivity  implements  WebService.WebServiceInterface, DownloadFile.Downloading{

    private ListView lvList;
    private RelativeLayout layBack;
    private Typeface roboto;
    private TextView txtHead,txtNoInternet,txtNoNetwork;
    private RelativeLayout relProgress,relNoInternet,relNoNetwork;
    private LinearLayout layMain;
    private Comman comman = new Comman();
    private SharedPreferanceData shared=null;
    /**
     * Set to this in onCreate after initialise; it is only read when a tap starts a download.
     */
    private DownloadFile.Downloading downloading=null;

    private String book_id="";
    private String book_name="";
    private String bookNamePrivate="";
    private String classNamePrivate="";
    private String className="";
    private String subjectName="";
    /**
     * Filled only from the worksheet reply, in the same order as the adapter rows, so a tapped
     * position indexes the matching bean.
     */
    ArrayList<BookBean> tbList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worksheetpath);
        roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        shared = new SharedPreferanceData(this);
        initialise();
        downloading=this;
    }
    private void findViewIds() {
        layBack= (RelativeLayout) findViewById(R.id.layBack);
        txtHead = (TextView) findViewById(R.id.txtAppName);
        txtHead.setTypeface(roboto);
        txtNoInternet=(TextView)findViewById(R.id.txtnoinertnettestresult);
        txtNoInternet.setTypeface(roboto);
        txtNoNetwork = (TextView)findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
        relProgress = (RelativeLayout) findViewById(R.id.layProgressresult);
        relNoInternet = (RelativeLayout) findViewById(R.id.layinternetresult);
        relNoNetwork = (RelativeLayout) findViewById(R.id.layNoresultserver);
        layMain = (LinearLayout) findViewById(R.id.layMain);
        lvList=(ListView)findViewById(R.id.lvLessionPlan);
    }

    /**
     * Views are found first because the visibility helpers use them, and the bundle is read before
     * checkInternet because callWorkSheets sends book_id.
     */
    private void initialise() {
        findViewIds();
        getRefer();
        getBundleData();
        checkInternet();
        setOnClick();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Only a present book_id triggers reading; the other five extras must then be present
            // too, since each is trimmed without a null check.
            if (bundle.getString("book_id") != null) {
                book_id = bundle.getString("book_id").trim();
                book_name = bundle.getString("book_name").trim();
                bookNamePrivate =bundle.getString("book_name_private").trim();
                classNamePrivate =bundle.getString("class_name_private").trim();
                className =bundle.getString("class_name").trim();
                subjectName =bundle.getString("subject_name").trim();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    private void setOnClick() {
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookBean bookBean=null;
                // The tapped position indexes tbList directly, relying on the adapter showing the
                // list in order.
                bookBean=tbList.get(position);
                checkForPdf(bookBean.getChapterPath(),bookBean.getChapterName());
            }
        });
    }

    private void getRefer() {
        // Replaces the comman and shared instances already created by the field initialiser and
        // onCreate.
        comman= new Comman();
        shared=new SharedPreferanceData(this);
    }

    private void checkInternet() {
        // When offline, only the no-internet layout shows and no request is sent; onResume does
        // not retry.
        if (comman.isNetworkAvailable(this)) {
            onNetwork();
            callWorkSheets();
        } else {
            offNetwork();
        }
    }

    private void callWorkSheets() {
        showProgress();
        LinkedHashMap paramData=new LinkedHashMap();
        paramData.put("book_id",book_id);
       new WebService(this, Defs.webMethodName.get(8)).execute(paramData);
    }
    private void offServerResponse(String msg) {
        // Shows the message in the no-result layout and hides the main list.
        txtNoNetwork.setText(msg);
        relNoNetwork.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }
    private void showProgress() {
        relProgress.setVisibility(View.VISIBLE);
        layMain.setVisibility(View.GONE);
    }

    private void hideProgress() {
        relProgress.setVisibility(View.GONE);
        // Also hides the no-result layout, so a new reply clears an earlier error.
        relNoNetwork.setVisibility(View.GONE);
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
    public void onWebServiceResultComplete(SoapObject soapObject, String methodName) {
        // Runs for every reply; the branches below may show the no-result layout again.
        hideProgress();
        if (methodName.equals(Defs.webMethodName.get(8))) {
            if (soapObject == null) {
                offServerResponse(getString(R.string.network_problem));
                return;
            }
            // A reply whose whole text is "0" means no worksheets, shown as both an alert and the
            // no-result layout.
            if (soapObject.toString().trim().equals("0")) {
                comman.alertDialog(this,"WorkSheets ","No WorkSheets found to display !!");
                offServerResponse("No WorkSheets found to display !!");
                return;
            }
            // Non-SoapObject properties are skipped, and an entry missing worksheetPath or
            // chapter_name throws inside the try and is left out.
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                Object data = soapObject.getProperty(i);
                if (data instanceof SoapObject) {
                    try {
                        BookBean bookBean = null;
                        bookBean = new BookBean();
                        SoapObject obj = (SoapObject) data;
                        bookBean.setChapterPath(obj.getProperty("worksheetPath").toString());
                        bookBean.setChapterName(obj.getProperty("chapter_name").toString());
                        tbList.add(bookBean);
                    } catch (Exception e) {

                    }
                }

            }
            // Shows the no-result layout instead of the list when no entry parsed.
            setAdapter();
        }

    }
    private boolean checkForPdf(String path,String ChapterName) {
        // Spaces become underscores: bookNamePrivate "Math" and chapter " Unit 1 " give
        // Documents/DC/3_Math_Unit_1.dex. Returns true when a local copy was opened, but the
        // caller ignores the result.
        ChapterName= ChapterName.trim().replaceAll(" ","_");
       String baseaddress= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        File f=new File(baseaddress+"/DC/3_"+bookNamePrivate+"_"+ChapterName +".dex");
        if(f.exists())
        {
            startPDFView(f.getAbsolutePath());
            return true;
        }
        else {
            if (comman.isNetworkAvailable(this)) {
                downloadWorkSheetPdf(path,ChapterName);
            } else {
                comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
            }
            return false;
        }
    }

    private void downloadWorkSheetPdf(String path,String ChapterName) {
        // The remote address is Defs.pdfPath plus "/worksheet_pdf/" plus the listed path. The
        // local name is built as in checkForPdf, where the chapter name was already underscored.
        String downloadPath=Defs.pdfPath+"/worksheet_pdf/"+path;
        ChapterName= ChapterName.trim().replaceAll(" ","_");
        String localPath=comman.createPath("3_"+bookNamePrivate+"_"+ChapterName +".dex");
        new DownloadFile(WorkSheets.this, Defs.webMethodName.get(7),downloading,localPath).execute(downloadPath);

    }

    private void setAdapter() {
        if(tbList.size()==0)
        {
            offServerResponse("No WorkSheets found to display !!");
        }
        else {
            LessionPlanAdapter adapter = new LessionPlanAdapter(this,R.layout.lession_plan_pdf_item,tbList);
            lvList.setAdapter(adapter);
            }
        }
    @Override
    public void onDownLoadComplete(String filePath, String methodName) {
        // A null path means the download produced no file, so an alert is shown instead of the
        // reader.
        if (filePath == null) {
            comman.alertDialog(this,"File Not Found","Temporary file not available. Please try after some time !!");
            return;
        }
        startPDFView(filePath);
    }
    private void startPDFView(String filePath) {
     Intent intent = new Intent(this, ReaderActivity.class);
       // The local file path plus the class and subject names are passed on; the remaining extras
       // are fixed values.
       intent.putExtra("fileName",filePath);
       intent.putExtra("pdf_view","2");
       intent.putExtra("_ClassName",className);
       intent.putExtra("_SubjectName",subjectName);
       intent.putExtra("fileN","null");
       intent.putExtra("path","null");
       intent.putExtra("isPassword","true");
       startActivity(intent);
    }
}
