/*
 * Lists the solution chapters of one book and opens a chapter's file in ReaderActivity when
 * tapped. The book details come from the intent extras, and callSolution posts the book id to web
 * method index 10. The response is parsed into BookBean entries in tbList, which both the list
 * adapter and the item-click listener read by position. A tap first looks for a local file named
 * from bookNamePrivate and the chapter name in the public Documents directory. If it is missing,
 * DownloadFile fetches it, and onDownLoadComplete opens the result.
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

public class SolutionBank extends MasterActivity implements
		WebService.WebServiceInterface, DownloadFile.Downloading {
	private RelativeLayout layBack, relProgress, relNoInternet, relNoNetwork;
	private TextView txtHead, txtNoInternet, txtNoNetwork;

	private Typeface roboto;

	private Comman comman = new Comman();
	private SharedPreferanceData shared = null;
	private LinearLayout layMain;
	private ListView lvList;
	/**
	 * Holds this activity as the download callback; it is set at the end of onCreate, before any
	 * list tap can start a download.
	 */
	private DownloadFile.Downloading downloading = null;
	private String book_id = "";
	private String book_name = "";
	/**
	 * Used only to build local file names, so a chapter file is looked up and saved under the same
	 * book-specific name.
	 */
	private String bookNamePrivate = "";
	private String classNamePrivate = "";
	private String className = "";
	private String subjectName = "";

	/**
	 * Filled from the web response in order, so a ListView position maps directly to the chapter
	 * at the same index.
	 */
	ArrayList<BookBean> tbList = new ArrayList<BookBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution);
		roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
		shared = new SharedPreferanceData(this);
		initialise();
		downloading = this;
	}

	private void findViewIds() {
		layBack = ((RelativeLayout) this.findViewById(R.id.layBack));
		txtHead = ((TextView) this.findViewById(R.id.txtAppName));
		txtHead.setTypeface(roboto);
		txtNoInternet = ((TextView) findViewById(R.id.txtnoinertnettestresult));
		txtNoInternet.setTypeface(roboto);
		txtNoNetwork = ((TextView) findViewById(R.id.txtNoresultnetwork));
		txtNoNetwork.setTypeface(roboto);

		relProgress = ((RelativeLayout) this
				.findViewById(R.id.layProgressresult));
		relNoInternet = ((RelativeLayout) this
				.findViewById(R.id.layinternetresult));
		relNoNetwork = ((RelativeLayout) this
				.findViewById(R.id.layNoresultserver));
		layMain = ((LinearLayout) this.findViewById(R.id.layMain));
		lvList = ((ListView) this.findViewById(R.id.lvLessionPlan));

	}

	private void initialise() {
		findViewIds();
		getRefer();
		getBundleData();
		checkInternet();
		setOnClick();
	}

	private void getBundleData() {
		// ---read the book details from the extras--
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The other book fields are read only when "book_id" is present; otherwise every field
			// stays "" and the request posts an empty book_id.
			if (extras.getString("book_id") != null) {
				book_id = extras.getString("book_id").trim();
				book_name = extras.getString("book_name").trim();
				bookNamePrivate = extras.getString("book_name_private")
						.trim();
				classNamePrivate = extras.getString("class_name_private")
						.trim();

				className = extras.getString("class_name").trim();
				subjectName = extras.getString("subject_name").trim();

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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BookBean bb = tbList.get(position);
				checkForPdf(bb.getChapterPath(), bb.getChapterName());
			}
		});
	}

	/* ------------create the helper references---------- */
	private void getRefer() {
		comman = new Comman();
		shared = new SharedPreferanceData(this);
	}

	/* -----1.-----check Internet conn ---------- */
	private void checkInternet() {
		// Only the no-internet panel appears when offline; no request is made.
		if (comman.isNetworkAvailable(this)) {
			onNetwork();
			callSolution();
		} else
			offNetwork();
	}

	/**
	 * Requests the solution list of the book from the server; the chapters
	 * arrive in onWebServiceResultComplete.
	 */
	private void callSolution() {
		showProgress();
		LinkedHashMap<String, String> postDataParams = new LinkedHashMap<String, String>();
		postDataParams.put("book_id", book_id);
		new WebService(this, Defs.webMethodName.get(10))
				.execute(postDataParams);
	}

	/**
	 * Shows the server-problem panel with the given text in place of the main list.
	 */
	private void offServerResponse(String response) {
		txtNoNetwork.setText(response);
		relNoNetwork.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}

	// =================================== progress methods ==================================
	private void showProgress() {
		relProgress.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}

	private void hideProgress() {
		relProgress.setVisibility(View.GONE);
		// Also hides the server-problem panel, so a new response starts from a clean state before
		// offServerResponse may show it again.
		relNoNetwork.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}

	// =================================== network state methods ==================================
	private void offNetwork() {
		relNoInternet.setVisibility(View.VISIBLE);
		layMain.setVisibility(View.GONE);
	}

	private void onNetwork() {
		relNoInternet.setVisibility(View.GONE);
		layMain.setVisibility(View.VISIBLE);
	}

	@Override
	public void onWebServiceResultComplete(SoapObject result,
			String methodName) {

		hideProgress();
		if (methodName.equals(Defs.webMethodName.get(10))) {
			if (result == null) {
				offServerResponse(this
						.getString(R.string.network_problem));
			} else {
				// A whole response whose text is "0" means no solutions; it shows an alert and
				// also replaces the list with the same message.
				if (result.toString().trim().equals("0")) {
					comman.alertDialog(this, "Solutions ",
							"No Solution found to display !!");
					offServerResponse("No Solution found to display !!");
				} else {
					// Only SoapObject properties become chapters; any entry whose "worksheetPath"
					// or "chapter_name" cannot be read throws and is skipped, so tbList may hold
					// fewer items than the response.
					for (int i = 0; i < result.getPropertyCount(); i++) {
						Object obj = result.getProperty(i);
						if (obj instanceof SoapObject) {
							try {
								BookBean bean = new BookBean();

								SoapObject sObj = (SoapObject) obj;
								bean.setChapterPath(sObj
										.getProperty("worksheetPath")
										.toString());
								bean.setChapterName(sObj
										.getProperty("chapter_name")
										.toString());

								tbList.add(bean);
							} catch (Exception e) {
							}

						}
					}
					setAdapter();

				}

			}
		}
	}

	/**************************** Checking Pdf Exist or Not *********************************/

	private boolean checkForPdf(String pdfPath, String chapterName) {
		boolean isExit = false;
		// Spaces become underscores, so "Light and Shadow" with book "Maths7" is looked up as
		// Documents/DC/5_Maths7_Light_and_Shadow.dex.
		chapterName = chapterName.trim().replaceAll(" ", "_");
		String fullPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString()
				+ "/DC/5_" + bookNamePrivate + "_" + chapterName + ".dex";
		File file = new File(fullPath);
		if (file.exists()) {
			String pdfPathNew = file.getAbsolutePath();
			startPDFView(pdfPathNew);
			isExit = true;
		} else {
			if (comman.isNetworkAvailable(this)) {
				downloadSolutionPdf(pdfPath, chapterName);

			} else {
				comman.alertDialog(this,
						getString(R.string.no_internet_connection),
						getString(R.string.you_dont_have_internet));
			}
		}

		// Returns true only when the file was already on the device and opened directly; a
		// download or the offline alert gives false.
		return isExit;
	}

	private void downloadSolutionPdf(String chapterPath, String chapterName) {
		// The remote URL is Defs.pdfPath, then "/worksheet_pdf/", then the chapter path from the
		// server.
		String pdfDownLoad = Defs.pdfPath + "/worksheet_pdf/" + chapterPath;

		// Names coming from checkForPdf already have underscores, so this replace changes nothing
		// then; it keeps the saved name matching the name checkForPdf looks up.
		chapterName = chapterName.trim().replaceAll(" ", "_");
		String path = comman.createPath("5_" + bookNamePrivate + "_"
				+ chapterName + ".dex");

		new DownloadFile(this, Defs.webMethodName.get(10), downloading, path)
				.execute(pdfDownLoad);
	}

	private void setAdapter() {
		// An empty list, for example when every entry was skipped during parsing, shows the "no
		// solution" message instead of an empty ListView.
		if (tbList.size() == 0) {
			offServerResponse("No Solution found to display !!");
		} else {
			LessionPlanAdapter adapter = new LessionPlanAdapter(this,
					R.layout.lession_plan_pdf_item, tbList);
			lvList.setAdapter(adapter);
		}

	}

	@Override
	public void onDownLoadComplete(String filePath, String methodName) {
		// A null path means the download produced no file, so only the alert is shown and the
		// reader is not opened.
		if (filePath == null) {
			comman.alertDialog(this, "File Not Found",
					"Temporary file not available. Please try after some time !!");
		} else {
			startPDFView(filePath);
		}
	}

	private void startPDFView(String pdfPathNew) {
		Intent intent = new Intent(SolutionBank.this,
				ReaderActivity.class);
		// Passes the local file path plus the class and subject names from the extras; the
		// remaining extras are fixed values that ReaderActivity reads.
		intent.putExtra("fileName", pdfPathNew);
		intent.putExtra("pdf_view", "2");
		intent.putExtra("_ClassName", className);
		intent.putExtra("_SubjectName", subjectName);
		intent.putExtra("fileN", "null");
		intent.putExtra("path", "null");
		intent.putExtra("isPassword", "true");
		startActivity(intent);
	}
}
