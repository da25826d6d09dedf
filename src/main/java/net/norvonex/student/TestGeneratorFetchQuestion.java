/*
 * Builds a printable test paper as a PDF from question-bank data and then opens it in
 * ReaderActivity. The intent supplies a book, chapter and three comma-separated lists (question
 * type ids, marks per question, questions per type) that line up by index. A click on Generate
 * validates the form, writes the header and starts one web request per question type, chained one
 * after another through callQstStep and onWebServiceResultComplete, with callCount marking the
 * current type. Each response is sampled at random and written under a section heading. After the
 * last type the document is closed and shown. The document, its pending paragraph and the counters
 * are fields shared by all these steps.
 */
package net.norvonex.student;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.List;
import com.itextpdf.text.ListItem;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.pdf.ReaderActivity;
import net.norvonex.student.views.Button;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

public class TestGeneratorFetchQuestion extends Activity implements WebService.WebServiceInterface{

	//view Variable
	EditText edtH1,edtH2,edtHR, edtMM,edtTm,edtCN,edtSN,edtSchoolName;
	Button btnGenerate;
    LinearLayout layMain;
    private Typeface roboto;
    private TextView txtHead;
    //////Variable////////////
    private String book_id = "", chapter_id = "", qtype = "", qmarks = "", qNumberOfQ = "",className = "",subjectName = "";
    private RelativeLayout layBack;
    /**
     * Parallel arrays: entry i of each describes the same section, e.g. type "3", marks "2" and
     * count "4" give four 2-mark questions of type 3.
     */
    private String [] qTypess = null, qMarkss = null, qNumberOfQss = null;
    /**
     * Class and subject names with spaces replaced by underscores, used only to build the PDF file
     * name.
     */
    private String classNamePrivate = "" ,subjectNamePrivate = "";
    private SharedPreferanceData shared = null;
    private Comman comman = null;
    private RelativeLayout relNoNetwork, relNoInternet, relProgress;
    private String duration = "";
    private TextView txtNoInternet, txtNoNetwork;
    private String totalMarkes = "";
    private String FILE = null;
    private String path = null;
    /**
     * callCount is the number of type requests already sent, so the response being handled belongs
     * to index callCount-1; questionCount is the running question number inside the current
     * section.
     */
    int callCount = 0, questionCount = 0;
    /**
     * Sorted row indices chosen by genrateNumber for the response being handled.
     */
    ArrayList <Integer> randomQustionSelec = new ArrayList<Integer>();
    /**
     * Set on the first shortfall in genrateNumber so that a second shortfall takes every index
     * instead of recursing again.
     */
    boolean randomNotGenrate = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_generator_fetch_question);
		init();
	}
	
	/**
	 * Order matters: preferences and views must exist before setData, and getBundleData must fill
	 * the arrays and names before getTotalMarks, setData and getPath read them.
	 */
	private void init(){
		getRefer();
		findViewByID();
		getBundleData();
		setOnClick();
		getTotalMarks();
		setData();
		getPath();
		sendSalesMenData(subjectName);
	}
	
	/**
	 * Sends an analytics screen view only for users whose CATEGORYID is "3", with custom dimension
	 * 10 set to "login = class(subject)".
	 */
	public void onUserSignIn() {
		if(!shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3"))
			return;
		Tracker mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
		mTracker.set("&uid", shared.getSharedValue("LOGINNAME"));
		mTracker.setScreenName("Test Generated");
		mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(10, shared.getSharedValue("LOGINNAME") + " = " +className+"("+subjectName+")" ).build());
	}
	
	/**
	 * Reports the generated test for CATEGORYID "3" users only, with a fixed student email "0" and
	 * price "10".
	 */
	private void sendSalesMenData(String sub)
	{
		if(!shared.getSharedValue("CATEGORYID").trim().equals("3"))
			return;
		String sal_name=shared.getSharedValue("LOGINNAME");
		String sal_emailId=shared.getSharedValue("USEREMAIL");
		String std_emailId="0";
		String price="10";
		comman.sendDataToBroadCast(TestGeneratorFetchQuestion.this,sub,sal_name.trim(),sal_emailId.trim(),std_emailId,price);
	}
	
	private void setData()
	{
		edtSchoolName.setText(shared.getSharedValue("USERSCHOOL"));
		edtCN.setText(className);
		edtSN.setText(subjectName);
		// totalMarkes must already be computed by getTotalMarks, which init calls first.
		edtTm.setText(totalMarkes);
	}
	
	private void getRefer()
	{
		comman = new Comman();
		shared = new SharedPreferanceData(this);
	}
	
	/**
	 * Example: class "Class 10" and subject "Social Science" give Class_10_Social_Science.pdf in
	 * the external storage root; a later generation for the same pair writes to the same path.
	 */
	private void getPath()
	{
		FILE = Environment.getExternalStorageDirectory()+"/"+classNamePrivate+"_"+subjectNamePrivate+".pdf";
		path = Environment.getExternalStorageDirectory().toString();
	}
	
	private void findViewByID(){
		edtH1 = (EditText)findViewById(R.id.edtHeading1);
		edtH2 = (EditText)findViewById(R.id.edtHeading2);
		edtHR = (EditText)findViewById(R.id.edtHR);
		edtMM = (EditText)findViewById(R.id.edtMM);
		edtTm = (EditText)findViewById(R.id.edtTotalMarks);
		edtCN = (EditText)findViewById(R.id.edtClassName);
		edtSN = (EditText)findViewById(R.id.edtSubjectName);
		edtSchoolName = (EditText)findViewById(R.id.edtSchoolName);
		// Button here is the app's own views.Button class, not the Android widget.
		btnGenerate = (Button)findViewById(R.id.btnGenerat);
		layBack = (RelativeLayout)findViewById(R.id.layBack);
		txtHead = (TextView)findViewById(R.id.txtAppName); 
        txtHead.setTypeface(roboto);
        txtNoInternet = (TextView)findViewById(R.id.txtnoinertnettestresult);
        txtNoInternet.setTypeface(roboto);
        txtNoNetwork = (TextView)findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
		relProgress = (RelativeLayout)findViewById(R.id.layProgressresult);
	    relNoInternet = (RelativeLayout)findViewById(R.id.layinternetresult);
	    relNoNetwork = (RelativeLayout)findViewById(R.id.layNoresultserver);
	    layMain = (LinearLayout)findViewById(R.id.layMain);
	}
	
	/**
	 * Each pair of helpers below swaps one overlay with the main form, so the form is hidden while
	 * any overlay shows.
	 */
	private void offServerResponse()
	{
		relNoNetwork.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}
	
	private void onServerResponse()
	{
		relNoNetwork.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}
	
	private void showProgress()
	{
	  	relProgress.setVisibility(View.VISIBLE);
	  	layMain.setVisibility(View.GONE);
	}
	
	private void hideProgress()
	{
	  	relProgress.setVisibility(View.GONE);
	  	layMain.setVisibility(View.VISIBLE);
	}
	
	private void offNetwork()
	{
		relNoInternet.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}
	
	private void onNetwork()
	{
		relNoInternet.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}
	
	private void setOnClick()
	{
		layBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnGenerate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(comman.isNetworkAvailable(TestGeneratorFetchQuestion.this))
				{
					onNetwork();
					if(checkValidation())
					{
						 // Counters restart so the first response is read against index 0 of the
						 // arrays and its section numbers from 1.
						 callCount = 0; questionCount = 0;
						 // Sends only the first type request; the rest are chained from
						 // onWebServiceResultComplete.
						 callQstStep();
						 // Closes any document left from an earlier click so the createPdf calls
						 // below open a fresh file at FILE.
						 closeDocument();
						 // The first write creates and opens the document through addContent; this
						 // empty style-0 line is flushed with the heading below.
						 createPdf("",0);
						 createPdf(edtH1.getText().toString().trim(), 2);
						 if(!edtH2.getText().toString().trim().equals(""))
							 createPdf(edtH2.getText().toString().trim(), 3);
						 if(!edtSchoolName.getText().toString().trim().equals(""))
							 createPdf(edtSchoolName.getText().toString().trim(), 3);
						 // The '#' splits the text into the left and right cells of the style-4
						 // table, e.g. "Class: 10#Subject: Science".
						 createPdf( Html.fromHtml("Class: "+edtCN.getText().toString().trim() +"#Subject: "+ edtSN.getText().toString().trim()).toString(), 4);
						 createPdf( Html.fromHtml("MM: "+totalMarkes+"#Duration: "+duration).toString().trim(), 4);
					}
				}else{
					offNetwork();
				}
			}
		});
	}
	
	/**
	 * Checks the form and also sets duration as a side effect; either hours or minutes is enough.
	 * Examples: hours "2" alone gives "2 Hrs", minutes "30" alone gives "30 Mins", both give "2 :
	 * 30 Hrs".
	 */
	private boolean checkValidation()
	{
		boolean chk = true;
		if(edtH1.getText().toString().trim().equals(""))
		{
			chk = false;
			edtH1.setError("Main Heading Can not be blank !!");
		}
		if(edtHR.getText().toString().trim().equals(""))
		{
			if(edtMM.getText().toString().trim().equals(""))
			{
				chk = false;
				edtHR.setError("Time Duration Can not be blank !!");
			}else{
				this.duration = edtMM.getText().toString().trim()+" Mins";
			}
		}else if(edtMM.getText().toString().trim().equals("")){
				this.duration = edtHR.getText().toString().trim()+" Hrs";
		}else{
				this.duration = edtHR.getText().toString().trim()+" : "+ edtMM.getText().toString().trim()+" Hrs";
		}
		return chk;
	}
	
	/**
	 * Sums marks times count over all sections, e.g. marks "1,2" with counts "5,3" give 1*5 + 2*3
	 * = 11. It needs getBundleData to have filled both arrays, and a non-numeric entry makes
	 * parseInt throw.
	 */
	private void getTotalMarks()
	{
		int ttMarks = 0;
		for(int i = 0; i < qMarkss.length;i++)
		{
			ttMarks += Integer.parseInt(qMarkss[i]) * Integer.parseInt(qNumberOfQss[i]);
		}
		this.totalMarkes = String.valueOf(ttMarks);
	}
	
	
	private void getBundleData()
	{
		Bundle bd = getIntent().getExtras();
		// Nothing is read unless book_id is present; once it is, every other key is read without a
		// check, so the caller must supply them all.
		if(bd != null)
		{
			if(bd.get("book_id") != null)
			{
				book_id = bd.get("book_id").toString();
				chapter_id = bd.get("chapter_id").toString().trim();
				qtype = bd.get("qtype").toString().trim();
				qmarks = bd.get("qmarks").toString().trim();
				qNumberOfQ = bd.get("qNumberOfQ").toString().trim();
				className = bd.get("_ClassName").toString().trim();
				subjectName = bd.get("_SubjectName").toString().trim();
				
				qTypess = qtype.split("\\,");
				qMarkss = qmarks.split("\\,");
				qNumberOfQss = qNumberOfQ.split("\\,");
				classNamePrivate = className.replaceAll(" ", "_");
				subjectNamePrivate= subjectName.replaceAll(" ", "_");
			}
		}
	}
	
	
	/**
	 * Sends the request for type index callCount and then advances the counter; when every type
	 * has been requested it does nothing, which ends the chain.
	 */
	private void callQstStep()
	{
		if(callCount == 0)
			showProgress();
		if(callCount < qTypess.length)
		{
			callQuestions(qTypess[callCount]);
			callCount++;
		}
	}
	
	
	private void callQuestions(String qTypeId)
	{
		showProgress();
		// Insertion order is kept, so the parameters are sent in the order they are put.
		LinkedHashMap<String, String> keyValues = new LinkedHashMap<String, String>();
		keyValues.put("book_id", book_id);
		keyValues.put("qtype_id", qTypeId);
		keyValues.put("chpter_id", chapter_id);
		// The response comes back through onWebServiceResultComplete with this same method name,
		// which is how it is told apart there.
		WebService web = new WebService(this, Defs.webMethodName.get(13) );
		web.execute(keyValues);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test_generator_fetch_question, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
	/**
	 * Fills randomQustionSelec with needToGet distinct row indices, drawn at random from 0 to
	 * NumberMax-1, sorted ascending. Equal counts take every index in order, e.g. 4 of 4 gives 0,1,2,3,
	 * and so do fewer rows than needToGet.
	 */
	private void genrateNumber(int NumberMax, int needToGet)
	{
		if(randomQustionSelec.size() > 0)
			randomQustionSelec.clear();
		if(NumberMax == needToGet)
		{
			for(Integer i=0;i < needToGet; i++)
			{
				randomQustionSelec.add(i);
			}
		}else
		{
			// A duplicate draw does not count, because i is stepped back. The loop runs until
			// needToGet distinct values, or all NumberMax of them, are held.
			for(int i=0;i<Math.min(needToGet, NumberMax); i++)
			{
				Integer rNumber = comman.randomNumber(0, NumberMax - 1);
				if(!randomQustionSelec.contains(rNumber))
				{
					randomQustionSelec.add(rNumber);
				}else
				{
					i--;
				}
			}
		}
		
		// A shortfall first rebuilds the list once with randomNotGenrate set; a shortfall while
		// the flag is set adds every missing index from 0 upward. The flag stays set for later
		// calls in this activity.
		if(randomQustionSelec.size() < needToGet)
		{
			if(!randomNotGenrate)
			{
				// retry only once, then fall back to taking every index
				randomNotGenrate = true;
				genrateNumber(NumberMax, needToGet);
			}else
			{
				for(Integer i=0;i<NumberMax; i++)
				{
					if(!randomQustionSelec.contains(i))
					{
						randomQustionSelec.add(i);
					}
				}
			}
		}
		
		Collections.sort(randomQustionSelec);
	}
	
	@Override
	public void onWebServiceResultComplete(SoapObject resObj, String methodName) {
		// Progress is hidden for any outcome; on a null result the server-error view replaces the
		// form and no further type is requested.
		hideProgress();
		if(resObj == null)
		{
			offServerResponse();
			return;
		}else
		{
			if(methodName.equals(Defs.webMethodName.get(13)))
			{
				onServerResponse();
				// callQstStep has already advanced callCount, so callCount-1 indexes the type this
				// response answers. Example: 10 rows and count "3" might select rows 2, 5 and 7.
				genrateNumber(resObj.getPropertyCount(),Integer.parseInt(qNumberOfQss[callCount-1]));
				for(int i=0;i< resObj.getPropertyCount();i++)
				{
					Object property = resObj.getProperty(i);
					if (property instanceof SoapObject)
					{
						int writeIt = 0;
						SoapObject data = (SoapObject) property;
						data.getProperty("id").toString().trim();
						String questionType = data.getProperty("Q_type").toString().trim();
						String question = data.getProperty("Question").toString().trim();
						data.getProperty("chapter_name").toString().trim();
						// Because the selected indices are sorted, the first one found gets number
						// 1 and each later one the next number, e.g. rows 2, 5, 7 become questions
						// 1, 2, 3.
						if(randomQustionSelec.contains(i))
						{
							if(randomQustionSelec.indexOf(i) == 0)
								questionCount = 1;		
							else
								questionCount++;
							writeIt = 1;
						}else
						{
							writeIt = 0;
						}
						// The section is chosen by the row's own Q_type text, compared ignoring
						// case; a row whose type matches none of these branches writes nothing.
						if(questionType.trim().equalsIgnoreCase("Multiple Choice Questions"))
						{
							String opt1 = data.getProperty("opt1").toString().trim();
							String opt2 = data.getProperty("opt2").toString().trim();
							String opt3 = data.getProperty("opt3").toString().trim();
							String opt4 = data.getProperty("opt4").toString().trim();
							
							// The section heading is written only at row 0, showing count x marks
							// = total, e.g. "[ 5 x 1 = 5 ]"; an empty response writes no heading.
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Multiple Choice Questions [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								// Guards the numbering so no more than the requested count is
								// written under one heading.
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									// Style 1 writes the four options together and follows them
									// with a blank line.
									createPdf("  A. "+Html.fromHtml(opt1).toString()+"\n   B. "+Html.fromHtml(opt2).toString()+"\n   C. "+Html.fromHtml(opt3).toString()+"\n   D. "+Html.fromHtml(opt4).toString(),1);
								}
							}
							
							
						}else if(questionType.trim().equalsIgnoreCase("Fill in the Blanks"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Fill in the Blanks [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									// A tab-only style-1 line leaves answer space under the
									// question plus the blank line that style 1 adds.
									createPdf("\t\t",1);
								}
							}
						}else if(questionType.trim().equalsIgnoreCase("True or false"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("True or False [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}
						}else if(questionType.trim().equalsIgnoreCase("Odd one out"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Odd one Out [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}
						}else if(questionType.trim().equalsIgnoreCase("Short answer type questions"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Short Answer Type Questions [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}
						}else if(questionType.trim().equalsIgnoreCase("long answer type questions"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Long Answer Type Questions [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}
						}else if(questionType.trim().equalsIgnoreCase("Hots Question"))
						{
							if(i == 0)
							{
									questionCount = 1;
									createPdf("Hots Questions [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}
						}else if(questionType.trim().equalsIgnoreCase("Value Based questions"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Value Based Questions [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}
						}else if(questionType.trim().equalsIgnoreCase("very Short Answer type questions"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Very Short Answer Type Questions [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}	
						}else if(questionType.trim().equalsIgnoreCase("Match the column"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Match The Column [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}
									
						}else if(questionType.trim().equalsIgnoreCase("name the following"))
						{
							if(i == 0)
							{
								questionCount = 1;
								createPdf("Name The Following [ "+qNumberOfQss[callCount-1]+" x "+qMarkss[callCount-1]+" = "+Integer.parseInt(qNumberOfQss[callCount-1]) * Integer.parseInt(qMarkss[callCount-1])+" ]",-1);
							}
							if(writeIt == 1)
							{
								if(Integer.parseInt(qNumberOfQss[callCount-1]) >= questionCount)
								{	
			
									createPdf(questionCount +". "+Html.fromHtml(question).toString(),0);
									createPdf("\t\t",1);
								}
							}
							
						}
					}else {
					Log.e("Log", "Log");
				}
				}
			}
		}
		// After the response for the last type the document is closed, which writes the buffered
		// questions, and the viewer is opened.
		if(callCount >= qNumberOfQss.length)
		{
			closeDocument();
			hideProgress();
			startPDFView(FILE);
		}
		// Requests the next type; once all have been sent this call has no effect.
		callQstStep();
	}

	/**
	 * The parameter path, holding the full file path, shadows the field of the same name and is
	 * passed both as fileName and as path; fileN keeps the unconverted names with spaces.
	 */
	private void startPDFView(String path)
	{
		Intent pdf = new Intent(this, ReaderActivity.class);
		pdf.putExtra("fileName", path);
		pdf.putExtra("pdf_view", "1");
		pdf.putExtra("_ClassName", className);
		pdf.putExtra("_SubjectName", subjectName);
		pdf.putExtra("fileN", className+"_"+subjectName+".pdf");
		pdf.putExtra("path", path);
		startActivity(pdf);
	}
	
	/**
	 * Any exception from writing is printed and dropped, so one failed write does not stop later
	 * ones.
	 */
	private void createPdf(String msg , int fontStyle)
	{
		try {
			addContent(document, msg, fontStyle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
////pdf methods  	
	private void closeDocument()
	{
		  try {
			if(document !=  null)
			  {
				  document.add(subPara);
				  document.close();
				  document = null;
			  }
		} catch (Exception e) {
			
		}
	  }
  
  /**
   * Opens a new document writing to FILE and starts an empty subPara; on any failure document is
   * left null.
   */
  private void getDocument()
  {
	  try{
	  document = new Document();
      PdfWriter.getInstance(document, new FileOutputStream(FILE));
      document.open();
      Anchor anchor = new Anchor("");
      anchor.setName("");
      catPart = new Chapter(1);
      subPara = new Paragraph();
        }catch (Exception e) {
        	e.printStackTrace();
        	document = null;
        }
      }
     
  /**
   * State shared by all PDF writes, created lazily by addContent and cleared by closeDocument.
   */
  Document document = null;
  Chapter catPart = null;
  Paragraph subPara = null;
  
  /**
   * Style -1 is bold 14 pt, style 0 normal 14 pt, and style 1 or any other value normal 12 pt, all
   * Times Roman.
   */
  private Font getFont(int styleFont)
  {
	  Font f;
	  if(styleFont == -1)
		   f = FontFactory.getFont(FontFactory.TIMES_ROMAN, 14,Font.BOLD);
	   else if(styleFont == 0)
		   f = FontFactory.getFont(FontFactory.TIMES_ROMAN, 14,Font.NORMAL);
	   else if(styleFont == 1)
		   f = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12,Font.NORMAL);
	   else f = FontFactory.getFont(FontFactory.TIMES_ROMAN, 12,Font.NORMAL); 
	   return f;

  }
  
  /**
   * The first write after a close creates the document, its metadata and title page. Styles -1, 0
   * and 1 buffer left-aligned paragraphs in subPara; styles 2 and 3 add a centered line, write
   * subPara at once and start a new one; style 4 writes a two-cell table directly.
   */
  private void addContent(Document document, String data,int styleFont) throws DocumentException {
   	if(document == null)
    {
   			getDocument();
   			addMetaData(document);
   			addTitlePage(document);
   	}
   	if(subPara == null)
   		Log.e("NUlll", " Sub paraNulll");
   	if(styleFont == -1)
   	{
   		Paragraph pr = new Paragraph(data, getFont(styleFont));
		 pr.setAlignment(Element.ALIGN_LEFT);
		 subPara.add(pr);
   	}  else if(styleFont == 0)
   	{
   		 Paragraph pr = new Paragraph(data, getFont(styleFont));
		 pr.setAlignment(Element.ALIGN_LEFT);
		 subPara.add(pr);
   	}else if (styleFont == 1)
   	{
   			
   			Paragraph pr = new Paragraph(data, getFont(styleFont));
 		    pr.setAlignment(Element.ALIGN_LEFT);
 		    subPara.add(pr);
 		    addEmptyLine(subPara, 1);
   	}else if(styleFont == 2)
   	{
   		
   		Paragraph pr = new Paragraph(data, getFont(-1));
 		 pr.setAlignment(Element.ALIGN_CENTER);
 		 subPara.add(pr);
 		 subPara.setAlignment(Element.ALIGN_CENTER);
 		 document.add(subPara);
 		 subPara = new Paragraph();
 		 
   	}else if(styleFont == 3)
   	{
   		Paragraph pr = new Paragraph(data, getFont(0));
		 pr.setAlignment(Element.ALIGN_CENTER);
		 subPara.add(pr);
		 subPara.setAlignment(Element.ALIGN_CENTER);
		 document.add(subPara);
		 subPara = new Paragraph();

   	}else if(styleFont == 4)
   	{
   		// The text must contain '#'; without it test[1] throws, and createPdf drops the exception.
   		String test[] = data.split("\\#");
   		
   		 // Borderless full-width table with the left text aligned left and the right text aligned
   		 // right.
   		 PdfPTable table = new PdfPTable(2);
         table.setWidthPercentage(100);
         PdfPCell c1 = new PdfPCell(new Phrase(test[0]));
         c1.setColspan(1);
         c1.setBorder(0);
         c1.setHorizontalAlignment(Element.ALIGN_LEFT);
         table.addCell(c1);

         PdfPCell c2 = new PdfPCell(new Phrase(test[1]));
         c2.setColspan(2);
         c2.setBorder(0);
         c2.setHorizontalAlignment(Element.ALIGN_RIGHT);
         table.addCell(c2);
         document.add(table);

   		
   	}
   
  
  }
  
  private void addMetaData(Document document) {
    document.addTitle("My first PDF");
    document.addSubject("Using iText");
    document.addKeywords("Java, PDF, iText");
    document.addAuthor("Sample Author");
    document.addCreator("Sample Author");
  }

  /**
   * Writes a fixed preface with the user.name system property and the current date, then starts a
   * new page so the paper itself begins on page two.
   */
  private void addTitlePage(Document document)
      throws DocumentException {
    Paragraph preface = new Paragraph();
    // We add one empty line
    addEmptyLine(preface, 1);
    preface.add(new Paragraph("CSDasdasdfas"));

    addEmptyLine(preface, 1);
    // Will create: Report generated by: _name, _date
    preface.add(new Paragraph("Report generated by: " + System.getProperty("user.name") + ", " + new Date()));

    addEmptyLine(preface, 3);
    preface.add(new Paragraph("This document describes something which is very important "));

    addEmptyLine(preface, 8);

    preface.add(new Paragraph("This document is a preliminary version and not subject to your license agreement or any other agreement with sample.example ;-)."));

    document.add(preface);
    // Start a new page
    document.newPage();
  }
  
  
  /**
   * Builds a three-column table with one header row and fixed cells; the section parameter is not
   * used.
   */
  private static void createTable(Section subCatPart)
	    throws BadElementException {
	  PdfPTable table = new PdfPTable(3);

	  PdfPCell c1 = new PdfPCell(new Phrase("Job Name:"));
	  c1.setHorizontalAlignment(Element.ALIGN_CENTER);
	  table.addCell(c1);

	  PdfPCell c2 = new PdfPCell(new Phrase("Test 001"));
	  c2.setHorizontalAlignment(Element.ALIGN_CENTER);
	  table.addCell(c2);

	  PdfPCell c3 = new PdfPCell(new Phrase(""));
	  c3.setHorizontalAlignment(Element.ALIGN_CENTER);
	  table.addCell(c3);

	  table.setHeaderRows(1);

	  table.addCell("Date:");
	  table.addCell("1.1");
	  table.addCell("");
	  table.addCell("Labor Rate:");
	  table.addCell("2.2");
	  table.addCell("");
	  table.addCell("Labor Cost:");
	  table.addCell("3.2");
	  table.addCell("3.3");

  }

  /**
   * Builds a numbered list of three fixed items; the section parameter is not used.
   */
  private static void createList(Section subCatPart) {
    List list = new List(true, false, 10);
    list.add(new ListItem("First point"));
    list.add(new ListItem("Second point"));
    list.add(new ListItem("Third point"));
    
  }

  /**
   * Adds the given number of single-space paragraphs, each one taking up a line.
   */
  private static void addEmptyLine(Paragraph paragraph, int number) {
    for (int i = 0; i < number; i++) {
      paragraph.add(new Paragraph(" "));
    }
  }
}
