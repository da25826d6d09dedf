/*
 * Lists one book's question banks by chapter and opens the chosen chapter's document in
 * ReaderActivity. On create, the book details come from the intent, and one SOAP request keyed by
 * book_id goes out if the device is online. The reply handler parses nested objects into tbList
 * and binds them through LessionPlanAdapter. A row tap opens the "4_" file under Documents/DC when
 * present; otherwise it downloads the file, which onDownLoadComplete then opens. Each status panel
 * hides layMain while it is showing.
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

public class QuestionBankPdf extends MasterActivity implements WebService.WebServiceInterface,DownloadFile.Downloading{

	private Comman comman = new Comman();
	private SharedPreferanceData shared = null;
	private DownloadFile.Downloading downloading = null;
	private RelativeLayout layBack;
	private TextView txtHead,txtNoInternet,txtNoNetwork;
	private Typeface roboto;
	private RelativeLayout relProgress,relNoInternet,relNoNetwork;
	private LinearLayout layMain;
	private ListView lvList;
	private String book_id="",book_name="";
	private String bookNamePrivate="";
	private String classNamePrivate="";
	private String className="";
	private String subjectName="";
	/**
	 * Holds the parsed rows in reply order. Because the adapter wraps this list, a clicked
	 * position maps directly to its BookBean.
	 */
	ArrayList<BookBean> tbList =new ArrayList<BookBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_bank);
		// Loaded ahead of initialise, since findViewIds sets this typeface on the header and
		// message views.
		roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
		shared = new SharedPreferanceData(this);
		initialise();
		// Downloads start only from a list click after onCreate returns, so this is set before
		// downloadQuestionBankPdf reads it.
		downloading = this;
	}

	private void findViewIds(){
		layBack=(RelativeLayout)findViewById(R.id.layBack);
		txtHead=(TextView)findViewById(R.id.txtAppName);
		txtHead.setTypeface(roboto);
		
		txtNoInternet=(TextView)findViewById(R.id.txtnoinertnettestresult);
        txtNoInternet.setTypeface(roboto);
        txtNoNetwork=(TextView)findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
                
        relProgress=(RelativeLayout)findViewById(R.id.layProgressresult);
        relNoInternet=(RelativeLayout)findViewById(R.id.layinternetresult);
        relNoNetwork=(RelativeLayout)findViewById(R.id.layNoresultserver);
       
        layMain=(LinearLayout)findViewById(R.id.layMain);
        
        lvList=(ListView)findViewById(R.id.lvLessionPlan);
	}

	/**
	 * Views must be bound before anything touches them, and book_id must be read before
	 * checkInternet uses it in the request. Click listeners are attached at the end.
	 */
	private void initialise() {
		findViewIds();
		getRefer();
		getBundleData();
		checkInternet();
		setOnClick();

	}
	/**
	 * Nothing is read unless book_id is present, so without it every field keeps its empty default
	 * and the query is sent with an empty book_id.
	 */
	private void getBundleData() {
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if(b.getString("book_id")!=null){
				book_id =	b.getString("book_id").trim();
				book_name =	b.getString("book_name").trim();
				bookNamePrivate =b.getString("book_name_private").trim();
				classNamePrivate =b.getString("class_name_private").trim();
				className =	b.getString("class_name").trim();
				subjectName =	b.getString("subject_name").trim();
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	private void setOnClick(){
		layBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	/**
	 * Opens the PDF of the clicked chapter
	 */
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {				
				BookBean bb = tbList.get(arg2);
				checkForPdf(bb.getChapterPath(),bb.getChapterName());
				
			}
		});
	}
	private void getRefer()
	{
		comman = new Comman();
		shared = new SharedPreferanceData(this);
	}
	/**
	 * No request is sent while offline; the no-internet panel replaces the list instead.
	 */
	private void checkInternet(){
		if(comman.isNetworkAvailable(this)){
			onNetwork();
			callQuestionBank();
		}
		else{
		  	offNetwork();
		}
	}
	/**
	 * Index 9 names the method both for this call and for the check that accepts its reply in
	 * onWebServiceResultComplete.
	 */
	private void callQuestionBank(){
		showProgress();
		LinkedHashMap<String, Object> hMap= new LinkedHashMap<String, Object>();
		hMap.put("book_id",book_id);
		WebService webService = new WebService(this,Defs.webMethodName.get(9));
        webService.execute(hMap);		
	}
	/*
	* Off Server Response
	*/
	private void offServerResponse(String message){
		txtNoNetwork.setText(message);
		relNoNetwork.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}
	/*
	* Show Progress
	*/
	private void showProgress(){
		relProgress.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}
	/**
	 * Hiding the server-message panel as well means each reply is handled from a state where the
	 * list is visible.
	 */
	private void hideProgress(){
		relProgress.setVisibility(View.GONE);
		relNoNetwork.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}
	/*
	* Off Network
	*/
	private void offNetwork(){
		relNoInternet.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}
	/*
	* On Network 
	*/
	private void onNetwork(){
		relNoInternet.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}

	@Override
	public void onWebServiceResultComplete(SoapObject result, String webMedthodName) {
		// The spinner is dismissed first so it never lingers, whatever the reply holds.
		hideProgress();
		if(webMedthodName.equals(Defs.webMethodName.get(9))){
			if(result==null){
				offServerResponse(getString(R.string.network_problem));
				return;
			}
			// A reply reading just "0" means no question banks exist for the book, so the user
			// sees an alert and the message panel.
			if(result.toString().trim().equals("0")){
				comman.alertDialog(this,"Question Bank ", "No Question Bank found to display !!");
				offServerResponse("No Question Bank found to display !!");				
				return;
			}
			// Non-SoapObject properties are skipped. A failure reading questionbankPath or
			// chapter_name discards only that row, so three nested objects with one bad row give
			// two entries.
			for (int i=0;i<result.getPropertyCount();i++)
			{
				Object objProperty = result.getProperty(i);
				if (objProperty instanceof  SoapObject)
				{
					try {
						BookBean bl = new BookBean();
						SoapObject obj =(SoapObject) objProperty;
						bl.setChapterPath(obj.getProperty("questionbankPath").toString());				       
						bl.setChapterName(obj.getProperty("chapter_name").toString());				       
						tbList.add(bl);  
					} catch (Exception e) {
					}

				}
			}setAdapter();
		}
	}
	private boolean checkForPdf(String url,String chapName) {
		// Each single space is replaced on its own: " Unit  3 " trims to "Unit  3" and becomes
		// "Unit__3".
		chapName=chapName.trim().replaceAll(" ", "_");
		String state = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
		// The "4_" prefix keeps question banks apart from lesson plans ("2_"). For example, book
		// "Maths" gives <Documents>/DC/4_Maths_Unit_3.dex.
		File file = new File(state + "/DC/4_"+bookNamePrivate+"_"+chapName+".dex");
		if (file.exists()) {
			startPDFView(file.getAbsolutePath());
			return true;
		} else {
			// Without a network, a missing file just produces an alert. The method returns true
			// only when an existing file was opened.
			if (comman.isNetworkAvailable(this)) {
			    downloadQuestionBankPdf(url,chapName);
			} else {
				comman.alertDialog(this,
						getString(R.string.no_internet_connection),
						getString(R.string.you_dont_have_internet));
			}
		}
		return false;

	}
	/**
	 * The chapter name is normalised again here. It already arrives normalised from checkForPdf,
	 * so the result is unchanged and matches the "4_" name checkForPdf looks for. The URL is
	 * pdfPath, then "/worksheet_pdf/", then the path from the reply.
	 */
	private void downloadQuestionBankPdf(String link,String chapName){
		String url = link;
		String localPath = "4_"+bookNamePrivate+"_"+chapName.trim().replaceAll(" ", "_");
		url = Defs.pdfPath+"/worksheet_pdf/"+url;
		localPath = comman.createPath(localPath+".dex");
		// The tag reuses the question-bank method name, and onDownLoadComplete does not look at
		// it.
		DownloadFile df = new DownloadFile(this, Defs.webMethodName.get(9), downloading, localPath);
		df.execute(url);
	}
	private void setAdapter()
	{
		// When no row survived parsing, the no-question-bank message is shown rather than a blank
		// list.
		if(tbList.size()==0){
			offServerResponse("No Question Bank found to display !!");
			return;
		}
		LessionPlanAdapter lP = new LessionPlanAdapter(this, R.layout.lession_plan_pdf_item, tbList);
		lvList.setAdapter(lP);
	}

	@Override
	public void onDownLoadComplete(String DataResult, String webMedthodName) {
			// A null value means no file was saved. Anything else is treated as the saved file's
			// path and opened.
			if(DataResult==null){
				comman.alertDialog(this,"File Not Found", "Temporary file not available. Please try after some time !!");
				return;
			}
			startPDFView(DataResult);
			
	}
	/**
	 * This is the single entry to ReaderActivity for both stored and downloaded files. It passes
	 * the class and subject names from the intent plus fixed extras.
	 */
	private void startPDFView(String path){
		Intent openPDF = new Intent(this, ReaderActivity.class);
		openPDF.putExtra("fileName", path);
		openPDF.putExtra("pdf_view", "2");
		openPDF.putExtra("_ClassName", className);
		openPDF.putExtra("_SubjectName", subjectName);
		openPDF.putExtra("fileN", "null");
		openPDF.putExtra("path", "null");
		openPDF.putExtra("isPassword", "true");
		startActivity(openPDF);
	}
}
