/*
 * Lists the lesson plans of one book by chapter and opens a chapter's document in ReaderActivity.
 * onCreate reads the book details from the intent and, when online, sends one SOAP request keyed
 * by book_id. onWebServiceResultComplete fills tbList and the list adapter from the reply. Tapping
 * a row opens the matching file under Documents/DC if it is already there; otherwise it downloads
 * the file, and onDownLoadComplete opens the saved copy. The progress, no-internet and
 * server-message panels each hide layMain while they show.
 */
package net.norvonex.student;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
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

public class LessionPlan extends MasterActivity implements WebService.WebServiceInterface,DownloadFile.Downloading{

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
	 * Rows in the order the server sent them. The adapter is built on this same list, so a clicked
	 * row's position indexes straight into it.
	 */
	ArrayList<BookBean> tbList =new ArrayList<BookBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lessionplan);
		// The font must load before initialise, because findViewIds applies it to the header and
		// message texts.
		roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
		shared = new SharedPreferanceData(this);
		initialise();
		// Only downloadLessionPdf reads this, and that runs from a row click, after onCreate has
		// set it.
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
	 * Order matters here. Views are bound first, the intent extras are read before checkInternet
	 * sends book_id, and the listeners go on last.
	 */
	private void initialise() {
		findViewIds();
		getRefer();
		getBundleData();
		checkInternet();
		setOnClick();

	}
	/**
	 * The extras are read only when book_id is present. Otherwise the empty-string defaults stay,
	 * and the request goes out with an empty book_id.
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
	 * When offline, no request is made and the no-internet panel stays in place of the list.
	 */
	private void checkInternet(){
		if(comman.isNetworkAvailable(this)){
			onNetwork();
			callLessonPlan();
		}
		else{
		  	offNetwork();
		}
	}
	/**
	 * The method name at index 7 also tags the reply. onWebServiceResultComplete accepts the reply
	 * by comparing against the same entry.
	 */
	private void callLessonPlan(){
		showProgress();
		LinkedHashMap<String, Object> hMap= new LinkedHashMap<String, Object>();
		hMap.put("book_id",book_id);
		WebService webService = new WebService(this,Defs.webMethodName.get(7));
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
	 * This also clears any earlier server message, so each reply starts with the list visible.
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
		// This runs before any check, so the spinner goes away in every outcome, a null result
		// included.
		hideProgress();
		if(webMedthodName.equals(Defs.webMethodName.get(7))){
			if(result==null){
				offServerResponse(getString(R.string.network_problem));
				return;
			}
			// A reply whose text is just "0" means the book has no lesson plans, so an alert and
			// the message panel replace the list.
			if(result.toString().trim().equals("0")){
				comman.alertDialog(this,"Lesson Plan ", "No Lesson plan found to display !!");
				offServerResponse("No Lesson plan found to display !!");				
				return;
			}
			// Only nested SoapObject properties become rows. An exception while reading a row's
			// two fields drops just that row: four nested objects, one lacking chapter_name, give
			// three rows.
			for (int i=0;i<result.getPropertyCount();i++)
			{
				Object objProperty = result.getProperty(i);
				if (objProperty instanceof  SoapObject)
				{
					try {
						BookBean bl = new BookBean();
						SoapObject obj =(SoapObject) objProperty;
						bl.setChapterPath(obj.getProperty("lessonplanpath").toString());				       
						bl.setChapterName(obj.getProperty("chapter_name").toString());				       
						tbList.add(bl);  
					} catch (Exception e) {
					}

				}
			}setAdapter();
		}
	}
	private boolean checkForPdf(String url,String chapName) {
		// replaceAll swaps each single space separately, so " Light  and Sound " becomes
		// "Light__and_Sound" after the trim. The same name is passed on to the download.
		chapName=chapName.trim().replaceAll(" ", "_");
		String state = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
		// The "2_" prefix separates lesson plans from question banks ("4_"). For example, book
		// "Maths" gives <Documents>/DC/2_Maths_Light_and_Sound.dex.
		File file = new File(state + "/DC/2_"+bookNamePrivate+"_"+chapName+".dex");
		Log.e("Fole", "Folde path"+file.getAbsolutePath());
		if (file.exists()) {
			startPDFView(file.getAbsolutePath());
			return true;
		} else {
			Log.e("Fole", "Folder path Not exit"+file.getName());
			// A missing file is fetched only when online; otherwise the user gets an alert and
			// nothing opens. The method returns true only when the file was already on disk.
			if (comman.isNetworkAvailable(this)) {
			    downloadLessionPdf(url,chapName);
			} else {
				comman.alertDialog(this,
						getString(R.string.no_internet_connection),
						getString(R.string.you_dont_have_internet));
			}
		}
		return false;

	}
	/**
	 * chapName arrives already underscored from checkForPdf. The local name uses the same "2_",
	 * book and chapter parts as the file checkForPdf probes. The remote URL is pdfPath, then
	 * "/lessonplan_pdf/", then the chapter path from the reply.
	 */
	private void downloadLessionPdf(String link,String chapName){
		String url = link;
		String localPath = "2_"+bookNamePrivate+"_"+chapName;
		url = Defs.pdfPath+"/lessonplan_pdf/"+url;
		localPath = comman.createPath(localPath+".dex");
		Log.e("FO", "Folder Save Path"+localPath);
		// The download carries the same method-name tag as the list request, and
		// onDownLoadComplete ignores that tag.
		DownloadFile df = new DownloadFile(this, Defs.webMethodName.get(7), downloading, localPath);
		df.execute(url);
	}
	private void setAdapter()
	{
		Log.e("LessionPlan", "Lession Length"+tbList.size());
		// If every row failed to parse, the no-lesson-plan message shows instead of an empty list.
		if(tbList.size()==0){
			offServerResponse("No Lesson plan found to display !!");
			return;
		}
		LessionPlanAdapter lP = new LessionPlanAdapter(this, R.layout.lession_plan_pdf_item, tbList);
		lvList.setAdapter(lP);
	}

	@Override
	public void onDownLoadComplete(String DataResult, String webMedthodName) {
			// A null result means the download produced no file. Any other value is taken as the
			// local path and opened.
			if(DataResult==null){
				comman.alertDialog(this,"File Not Found", "Temporary file not available. Please try after some time !!");
				return;
			}
			startPDFView(DataResult);
			
	}
	/**
	 * Both the stored and the freshly downloaded file open through here, along with the class and
	 * subject names from the intent and fixed extras.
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
