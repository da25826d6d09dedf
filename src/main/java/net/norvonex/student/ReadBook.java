/*
 * Shows one book's content menu. On creation it reads the book, class and subject from the
 * launching intent, asks a SOAP web service which content types the book has, and lists the types
 * with a non-zero count in a RecyclerView; when the caller passed type "1", a payment-mode check
 * runs first. Tapping a row or a fixed button either opens a matching file already saved under the
 * public Documents folder, starts another screen, or calls the web service and then downloads a
 * PDF or plays a video URL from the reply. Every reply arrives in onWebServiceResultComplete,
 * keyed by method name, and the tapped row's id waits in relatedId until that reply comes back.
 * The row list and the per-type detail lists are cached in private SharedPreferences so the menu
 * still works offline.
 */
package net.norvonex.student;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.DownloadFile;
import net.norvonex.common.ObjectSerializer;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.pdf.ReaderActivity;
import net.norvonex.student.adapter.ReadBookAdapterRecy;
import net.norvonex.student.fragment.ActivityScanQR;
import net.norvonex.student.fragment.SubscribeVoucher;
import net.norvonex.student.widgets.DialogDismiss;
import net.norvonex.student.widgets.ProgressDialog;
import net.norvonex.webservice.WebService;

import org.ksoap2.serialization.SoapObject;

/**
 * Acts as its own web-service listener and its own download listener. Its callbacks dispatch on
 * the method name or on relatedId, so any new request needs a name that one of the branches in
 * onWebServiceResultComplete checks.
 */
public class ReadBook extends MasterActivity implements WebService.WebServiceInterface, DownloadFile.Downloading {

    /**
     * Regular Roboto face, loaded in onCreate before findViewIds applies it to the header, the
     * buttons and the messages.
     */
    private Typeface roboto;
    private TextView txtApphead, txtNoNetwork;
    private RelativeLayout layBack, relNoNetwork, relProgress;
    private LinearLayout layMain;
    private Button btnEBook, btnLesson, btnworksheet, btnquestion, btnsoltion, btntestgenerator, btnVideoTut, btnAnimatedTut;
    private RecyclerView lvList;
    private TextView txtSubscribe;
    private LinearLayout laySubscribe;
    private Button btnScanQr, btnActivate;
    private View viewLine;
    /**
     * Both are created in getRefer. getBundleData reads shared values, so getRefer has to run
     * before it.
     */
    private SharedPreferanceData shared = null;
    private Comman comman = null;
    ReadBookAdapterRecy adapterGuruJi;
    /**
     * Points at this activity and is handed to each DownloadFile so that onDownLoadComplete
     * receives the saved path. It is assigned after initialise, but it is read only by code that
     * runs after onCreate has finished.
     */
    private DownloadFile.Downloading downloading = null;
    /**
     * Blocking popup shown by the call* methods and closed at the start of every web reply.
     */
    private ProgressDialog pbar = null;
    /**
     * Copied from the intent extras in getBundleData. bookNamePrivate and classNamePrivate are the
     * same names with spaces turned into underscores; they are used in local file names and cache
     * keys. mBoardID appears only in cache keys. A typeOfView of "1" unlocks the gated content,
     * and any other value shows the subscribe prompts.
     */
    String mBookId = "", mBookName = "", className = "", subjectName = "", bookNamePrivate = "", classNamePrivate = "", typeOfView = "", mBoardID = "";
    /**
     * True only when the launching intent itself passed type "1". In that case checkBookContent
     * checks the payment mode before loading the list. The user-based overrides in getBundleData
     * change typeOfView but not this flag.
     */
    boolean checkUserViewBookBySubscriber = false;
    /**
     * Filled from the payment-mode reply. It stays empty when no reply came.
     */
    String isVoucherCode = "";
    /**
     * Rows shown in the list. Each map holds Name (the display label), Count, Id (the numeric type
     * from getID) and Real_Name (the raw server key). dserializeBoard replaces the whole list when
     * the device is offline.
     */
    ArrayList<LinkedHashMap<String, String>> arrBookContent = new ArrayList<LinkedHashMap<String, String>>();
    /**
     * Detail lists per content type, keyed by the relatedId they were fetched for. The map is
     * static, so it outlives one instance of this screen. onCreate clears it so that a new book
     * never sees another book's entries, and dserializeBoardkk may replace the map object.
     */
    public static LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> hmDataList = new LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>();
    /**
     * Id of the row last tapped in openBookPDF. The detail reply and startViewActivity read it, so
     * a reply is filed under whatever value this field holds when the reply arrives.
     */
    String relatedId = "";

    /**
     * requestWindowFeature must come before setContentView, or Android throws. The typeface must
     * be loaded before initialise because findViewIds applies it. Storage permission is asked for
     * up front so that later taps in openBookPDF are not turned away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readbook);
        roboto = Typeface.createFromAsset(getAssets(), "font/Roboto-Regular.ttf");
        initialise();
        downloading = this;
        // Drops any detail lists left in the static map by an earlier instance of this screen.
        clearHmDataList();
        isStoragePermissionGranted();
    }

    /**
     * Sends one analytics event, and only when the stored category id is "3". The login name is
     * set as the user id and is also sent in custom dimension 3 as login=class(subject), for
     * example "u1=Class 5(Maths)".
     */
    public void onUserSignIn() {
        if (!shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3")) {
            return;
        }
        Tracker mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        mTracker.set("&uid", shared.getSharedValue("LOGINNAME"));
        mTracker.setScreenName("Class Subject List");
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Open")
                .setCustomDimension(  // Define a custom dimension.
                        3,
                        shared.getSharedValue("LOGINNAME") + "=" + className + "(" + subjectName + ")")

                .build());
    }

    /**
     * The order matters. The views and helpers must exist before getBundleData sets the header
     * text and reads shared values. typeOfView must be final before getCategoryState and
     * checkBookContent use it. The book, class and board names must be set before checkBookContent
     * builds its cache key. The test-generator button starts hidden and reappears only if the
     * content list reports it.
     */
    private void initialise() {
        findViewIds();
        getRefer();
        setAdapterLayout(lvList);
        getBundleData();
        hideTestGenerator();
        getCategoryState();
        checkBookContent();
        setOnClick();
        sendSalesMenData(mBookName);
    }

    /**
     * Adds a line made of the current date (in the format given by comman.getCurrentDate(1)) plus
     * " ReadBook" to a running log in shared values. A stored value of "N/A" counts as no log yet,
     * so the first line replaces it instead of being appended.
     */
    private void getSalesEvent() {
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " ReadBook" + "\n");
        } else {
            String mEvent = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1) + " ReadBook" + "\n";
            shared.saveSharedData("mSalesCurrentEvent", mEvent);
        }
    }

    /**
     * Broadcasts an event named after the book, with the trimmed login and e-mail, only for
     * category "3". The two trailing string arguments are passed through unchanged.
     */
    private void sendSalesMenData(String eventName) {
        if (!shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3")) {
            return;
        }
        comman.sendDataToBroadCast(this, eventName, shared.getSharedValue("LOGINNAME").trim(), shared.getSharedValue("USEREMAIL").trim(), "0", "4");
    }

    /**
     * Category "2" never sees the subscribe bar and also loses the test-generator button. For
     * other users the bar shows only when typeOfView is "2". This runs after getBundleData, so a
     * user whose type was overridden to "1" does not get the bar.
     */
    private void getCategoryState() {
        if (shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("2")) {
            laySubscribe.setVisibility(View.GONE);
            hideTestGenerator();
        } else {
            if (typeOfView.trim().equals("2")) {
                laySubscribe.setVisibility(View.VISIBLE);
            } else {
                laySubscribe.setVisibility(View.GONE);
            }
        }

    }

    private void hideTestGenerator() {
        btntestgenerator.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }

    /**
     * Called when the content list reports a positive test-generator count. Category "2" keeps the
     * button hidden, which matches getCategoryState.
     */
    private void showTestGenerator() {
        if (shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("2")) {
            return;
        }
        btntestgenerator.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
    }

    /**
     * Binds every view and applies the Roboto face, so roboto must already be loaded. The
     * subscribe bar starts hidden until getCategoryState decides on it.
     */
    private void findViewIds() {
        layBack = (RelativeLayout) findViewById(R.id.layBack);
        txtApphead = (TextView) findViewById(R.id.txtAppName);
        txtApphead.setTypeface(roboto);

        btnEBook = (Button) findViewById(R.id.btnEBook);
        btnEBook.setTypeface(roboto);

        btnLesson = (Button) findViewById(R.id.btnLessonPlan);
        btnLesson.setTypeface(roboto);

        btnworksheet = (Button) findViewById(R.id.btnWorksheets);
        btnworksheet.setTypeface(roboto);

        btnquestion = (Button) findViewById(R.id.btnQusetionbank);
        btnquestion.setTypeface(roboto);

        btnsoltion = (Button) findViewById(R.id.btnSolutions);
        btnsoltion.setTypeface(roboto);

        btntestgenerator = (Button) findViewById(R.id.btnTestGenerator);
        btntestgenerator.setTypeface(roboto);

        btnVideoTut = (Button) findViewById(R.id.btnVideoTut);
        btnVideoTut.setTypeface(roboto);

        btnAnimatedTut = (Button) findViewById(R.id.btnAnimatedTut);
        btnAnimatedTut.setTypeface(roboto);

        txtSubscribe = (TextView) findViewById(R.id.txtSubscribe);
        txtSubscribe.setTypeface(roboto);

        laySubscribe = (LinearLayout) findViewById(R.id.relSubscribe);
        laySubscribe.setVisibility(View.GONE);
        viewLine = (View) findViewById(R.id.viewLine);

        btnScanQr = (Button) findViewById(R.id.btnScanQr);
        btnActivate = (Button) findViewById(R.id.btnActivate);

        relNoNetwork = (RelativeLayout) findViewById(R.id.layNoresultserver);
        txtNoNetwork = (TextView) findViewById(R.id.txtNoresultnetwork);
        txtNoNetwork.setTypeface(roboto);
        layMain = (LinearLayout) findViewById(R.id.layMain);
        lvList = (RecyclerView) findViewById(R.id.lvClassList);
        relProgress = (RelativeLayout) findViewById(R.id.layProgressresult);
    }

    private void getRefer() {
        shared = new SharedPreferanceData(this);
        comman = new Comman();
        pbar = new ProgressDialog();
    }

    /**
     * Each extra is read with getString, so a missing _Bookid leaves mBookId null; the click
     * handlers check for that before any request. Without extras, all fields keep their empty
     * defaults.
     */
    private void getBundleData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mBookId = extras.getString("_Bookid");
            mBookName = extras.getString("_BookName");
            className = extras.getString("_ClassName");
            subjectName = extras.getString("_SubjectName");
            mBoardID = extras.getString("_BoardID");
            txtApphead.setText(mBookName);
            // Spaces become underscores, for example "Maths Part 1" becomes "Maths_Part_1" and
            // "Class 5" becomes "Class_5".
            bookNamePrivate = mBookName.replaceAll(" ", "_");
            classNamePrivate = className.replaceAll(" ", "_");
            typeOfView = extras.getString("_Type");
            // The subscriber flag is taken from the extra before the overrides below. A stored
            // USERID or USER_TYPE_1 of "1" unlocks the content without triggering the payment-mode
            // check.
            if (typeOfView.trim().equals("1")) {
                checkUserViewBookBySubscriber = true;
            }
            if (shared.getSharedValue("USERID").trim().equals("1")) {
                typeOfView = "1";
            }
            if (shared.getSharedValue("USER_TYPE_1").equals("1")) {
                typeOfView = "1";
            }
        }
    }

    /**
     * This looks for "<Documents>/DC/" followed by type (a row's id or a button's prefix), the
     * class and the book, ending in ".dex", where the downloads are saved. For example, id "1" gives
     * ".../DC/1Class_5_Maths_Part_1.dex". If the file exists, it opens in the PDF viewer and the
     * method returns true.
     */
    private boolean checkAlreadyBook(String type) {
        String sdCardRuut = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        File myDir = new File(sdCardRuut + "/DC/" + type + classNamePrivate + "_" + bookNamePrivate + ".dex");

        // A missing file returns false, and the caller falls back to a network request.
        if (myDir.exists()) {
            startPDFView(myDir.getAbsolutePath());
            return true;
        }
        return false;
    }

    /**
     * The e-book, lesson-plan and test-generator buttons are gated on typeOfView "1" and otherwise
     * show the voucher prompt; worksheets, question bank and solutions are not gated. The five
     * document buttons first look for a saved file with the prefixes "1_" to "5_". These are the
     * same prefixes the reply branches give to downloaded files, so a later tap can open the saved
     * copy without the network.
     */
    private void setOnClick() {
        layBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        btnEBook.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The e-book is fetched through callEbook, whose reply is downloaded and opened in
                // this screen. The next three buttons hand off to their own screens instead.
                if (typeOfView.trim().equals("1")) {
                    if (checkAlreadyBook("1_")) {
                        return;
                    }
                    if (comman.isNetworkAvailable(ReadBook.this)) {
                        if (mBookId != null) {
                            callEbook(mBookId);
                        }
                    } else {
                        comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                    }
                } else {
                    subscribeAlert(ReadBook.this, getString(R.string.subsribe_by_voucher), getString(R.string.subsribe_by_voucher_title));
                }
            }
        });

        btnLesson.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (typeOfView.trim().equals("1")) {
                    if (checkAlreadyBook("2_")) {
                        return;
                    }
                    if (comman.isNetworkAvailable(ReadBook.this)) {
                        if (mBookId != null) {
                            // The lesson-plan, worksheet, question-bank and solution screens
                            // receive the book id plus both the display names and the underscore
                            // names.
                            startLessionPlan(mBookId, mBookName);
                        }
                    } else {
                        comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                    }
                } else {
                    subscribeAlert(ReadBook.this, getString(R.string.subsribe_by_voucher), getString(R.string.subsribe_by_voucher_title));
                }
            }
        });
        btnworksheet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (checkAlreadyBook("3_")) {
                    return;
                }
                if (comman.isNetworkAvailable(ReadBook.this)) {
                    if (mBookId != null) {
                        startWorkSheet(mBookId, mBookName);
                    }
                } else {
                    comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });
        btnquestion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (checkAlreadyBook("4_")) {
                    return;
                }
                if (comman.isNetworkAvailable(ReadBook.this)) {
                    if (mBookId != null) {
                        startQuestionBank(mBookId, mBookName);

                    }
                } else {
                    comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });
        btnsoltion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (checkAlreadyBook("5_")) {
                    return;
                }
                if (comman.isNetworkAvailable(ReadBook.this)) {
                    if (mBookId != null) {
                        startSolutionBank(mBookId, mBookName);
                    }
                } else {
                    comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });
        // No local file is checked here. The chapter picker opens with the book id, the class and
        // the subject.
        btntestgenerator.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (typeOfView.trim().equals("1")) {
                    if (comman.isNetworkAvailable(ReadBook.this)) {
                        if (mBookId != null) {
                            Intent i = new Intent(ReadBook.this, TestGeneratorFetchChapter.class);
                            i.putExtra("book_id", mBookId);
                            i.putExtra("_ClassName", className);
                            i.putExtra("_SubjectName", subjectName);
                            startActivity(i);
                        }
                    } else {
                        comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                    }
                } else {
                    subscribeAlert(ReadBook.this, getString(R.string.subsribe_by_voucher), getString(R.string.subsribe_by_voucher_title));
                }

            }
        });
        // Video and animated tutorials are never saved locally, so both always need the network.
        // Their replies pass the URL to Videotutorial.
        btnVideoTut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (comman.isNetworkAvailable(ReadBook.this)) {
                    if (mBookId != null) {
                        callVideo(mBookId);
                    }
                } else {
                    comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });
        btnAnimatedTut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (comman.isNetworkAvailable(ReadBook.this)) {
                    if (mBookId != null) {
                        callAnimated(mBookId);
                    }
                } else {
                    comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });

        // An empty listener still makes the bar clickable, so taps on its background are consumed
        // here.
        laySubscribe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        // Both buttons open a screen with request code 1005. A result of 1005 from either one
        // closes this screen through onActivityResult.
        btnScanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comman.isNetworkAvailable(ReadBook.this)) {
                    startScanQrCode(1);
                } else {
                    comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });
        btnActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (comman.isNetworkAvailable(ReadBook.this)) {
                    startVoucherCode(1);
                } else {
                    comman.alertDialog(ReadBook.this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                }
            }
        });
    }

    /**
     * The four start methods differ only in their target screen. Each sends the same six extras.
     */
    private void startLessionPlan(String book_id, String bookname) {
        Intent mIntent = new Intent(ReadBook.this, LessionPlan.class);
        mIntent.putExtra("book_id", book_id);
        mIntent.putExtra("book_name", bookname);
        mIntent.putExtra("book_name_private", bookNamePrivate);
        mIntent.putExtra("class_name_private", classNamePrivate);
        mIntent.putExtra("class_name", className);
        mIntent.putExtra("subject_name", subjectName);
        startActivity(mIntent);
    }

    private void startWorkSheet(String book_id, String bookname) {
        Intent mIntent = new Intent(ReadBook.this, WorkSheets.class);
        mIntent.putExtra("book_id", book_id);
        mIntent.putExtra("book_name", bookname);
        mIntent.putExtra("book_name_private", bookNamePrivate);
        mIntent.putExtra("class_name_private", classNamePrivate);
        mIntent.putExtra("class_name", className);
        mIntent.putExtra("subject_name", subjectName);
        startActivity(mIntent);
    }

    private void startQuestionBank(String book_id, String bookname) {
        Intent mIntent = new Intent(ReadBook.this, QuestionBankPdf.class);
        mIntent.putExtra("book_id", book_id);
        mIntent.putExtra("book_name", bookname);
        mIntent.putExtra("book_name_private", bookNamePrivate);
        mIntent.putExtra("class_name_private", classNamePrivate);
        mIntent.putExtra("class_name", className);
        mIntent.putExtra("subject_name", subjectName);
        startActivity(mIntent);
    }

    private void startSolutionBank(String book_id, String bookname) {
        Intent mIntent = new Intent(ReadBook.this, SolutionBank.class);
        mIntent.putExtra("book_id", book_id);
        mIntent.putExtra("book_name", bookname);
        mIntent.putExtra("book_name_private", bookNamePrivate);
        mIntent.putExtra("class_name_private", classNamePrivate);
        mIntent.putExtra("class_name", className);
        mIntent.putExtra("subject_name", subjectName);
        startActivity(mIntent);
    }

    /**
     * Shows the popup, which the reply handler closes first. The reply comes back under the method
     * name at index 6, so the index here and the branch in onWebServiceResultComplete must match.
     * The other call methods follow the same pattern with their own index.
     */
    private void callEbook(String book_id) {
        pbar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("book_id", book_id);
        new WebService(this, Defs.webMethodName.get(6)).execute(map);
    }

    private void callLessonPlan(String book_id) {
        pbar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("book_id", book_id);
        new WebService(this, Defs.webMethodName.get(7)).execute(map);
    }

    private void callWorksheets(String book_id) {
        pbar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("book_id", book_id);
        new WebService(this, Defs.webMethodName.get(8)).execute(map);
    }

    private void callQusetion(String book_id) {
        pbar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("book_id", book_id);
        new WebService(this, Defs.webMethodName.get(9)).execute(map);
    }

    private void callSolution(String book_id) {
        pbar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("book_id", book_id);
        new WebService(this, Defs.webMethodName.get(10)).execute(map);
    }

    /**
     * The reply for index 16 yields a video URL rather than a file, so it goes straight to
     * Videotutorial without a download.
     */
    private void callVideo(String book_id) {
        pbar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("book_id", book_id);
        new WebService(this, Defs.webMethodName.get(16)).execute(map);
    }

    private void callAnimated(String book_id) {
        pbar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("book_id", book_id);
        new WebService(this, Defs.webMethodName.get(17)).execute(map);
    }

    /**
     * Sends the stored user id together with the book id. No popup is shown because the
     * full-screen progress layout from checkBookContent is already visible. Whatever the reply,
     * its branch then requests the content list.
     */
    private void checkUserBuyMode(String userID, String bookID) {
        if (comman.isNetworkAvailable(this)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("studentid", userID);
            map.put("Book_id", bookID);
            new WebService(this, Defs.webMethodName.get(33)).execute(map);
        } else {
            comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
        }
    }

    /**
     * Requests the per-type counts for mBookId. The reply at index 29 rebuilds arrBookContent.
     */
    private void getAllBooksList() {
        if (comman.isNetworkAvailable(this)) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            map.put("book_id", mBookId);
            new WebService(this, Defs.webMethodName.get(29)).execute(map);
        } else {
            comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
        }
    }

    @Override
    public void onWebServiceResultComplete(final SoapObject result, String keyClassName) {

        // Closing the popup before branching means every reply, including a null one, ends the
        // wait.
        if (pbar != null) {
            pbar.closeProgressPopUp();
        }

        // The list request follows here unconditionally, so the menu still loads when the
        // payment-mode check returns nothing.
        if (keyClassName.equals(Defs.webMethodName.get(33))) {
            getAllBooksList();
            if (result != null) {
                isVoucherCode = result.getProperty("CheckPaymentModeResult").toString();
                if (isVoucherCode == null) {
                    isVoucherCode = "";
                }
            }

        } else if (keyClassName.equals(Defs.webMethodName.get(6))) {
            if (result == null) {
                comman.alertDialog(this, "Course Book", "No Course Book found to display !!");
            } else {
                // hasProperty guards the lookup, so a reply without this field takes the "not
                // found" alert.
                Object path = result.hasProperty("Ebook_pdfResult") ? result.getProperty("Ebook_pdfResult") : null;
                String webPath = path == null ? null : path.toString();
                if (webPath == null) {
                    comman.alertDialog(this, "Course Book", "No Course Book found to display !!");
                } else {
                    if (webPath.equals("")) {
                        comman.alertDialog(this, "Course Book", "No Course Book found to display !!");
                    } else {
                        // The file name matches the one checkAlreadyBook("1_") looks for, for
                        // example "1_Class_5_Maths_Part_1.dex".
                        String localPath = comman.createPath("1_" + classNamePrivate + "_" + bookNamePrivate + ".dex");
                        DownloadFile downloadFile = new DownloadFile(this, Defs.webMethodName.get(6), downloading, localPath);
                        downloadFile.execute(webPath);
                    }
                }
            }
        } else if (keyClassName.equals(Defs.webMethodName.get(7))) {
            if (result == null) {
                comman.alertDialog(this, "Lesson Plan ", "No Lesson plan found to display !!");
            } else {
                String webPath = result.getProperty("Lesson_pdfResult").toString();
                if (webPath == null) {
                    comman.alertDialog(this, "Lesson Plan ", "No Lesson plan found to display !!");
                } else {
                    if (webPath.equals("")) {
                        comman.alertDialog(this, "Lesson Plan ", "No Lesson plan found to display !!");
                    } else {
                        String localPath = comman.createPath("2_" + classNamePrivate + "_" + bookNamePrivate + ".dex");
                        DownloadFile downloadFile = new DownloadFile(this, Defs.webMethodName.get(7), downloading, localPath);
                        downloadFile.execute(webPath);
                    }
                }
            }
        } else if (keyClassName.equals(Defs.webMethodName.get(8))) {
            if (result == null) {
                comman.alertDialog(this, "WorkSheets ", "No WorkSheets found to display !!");
            } else {
                String webPath = result.getProperty("worksheet_pdfResult").toString();
                if (webPath == null) {
                    comman.alertDialog(this, "WorkSheets ", "No WorkSheets found to display !!");
                } else {
                    if (webPath.equals("")) {
                        comman.alertDialog(this, "WorkSheets ", "No WorkSheets found to display !!");
                    } else {
                        String localPath = comman.createPath("3_" + classNamePrivate + "_" + bookNamePrivate + ".dex");
                        DownloadFile downloadFile = new DownloadFile(this, Defs.webMethodName.get(8), downloading, localPath);
                        downloadFile.execute(webPath);
                    }
                }
            }
        } else if (keyClassName.equals(Defs.webMethodName.get(9))) {
            if (result == null) {
                comman.alertDialog(this, "Question Bank ", "No Question Bank found to display !!");
            } else {
                String webPath = result.getProperty("question_bank_pdfResult").toString();
                if (webPath == null) {
                    comman.alertDialog(this, "Question Bank ", "No Question Bank found to display !!");
                } else {
                    if (webPath.equals("")) {
                        comman.alertDialog(this, "Question Bank ", "No Question Bank found to display !!");
                    } else {
                        String localPath = comman.createPath("4_" + classNamePrivate + "_" + bookNamePrivate + ".dex");
                        DownloadFile downloadFile = new DownloadFile(this, Defs.webMethodName.get(9), downloading, localPath);
                        downloadFile.execute(webPath);
                    }
                }
            }
        } else if (keyClassName.equals(Defs.webMethodName.get(10))) {
            if (result == null) {
                comman.alertDialog(this, "Solutions ", "No Solution found to display !!");
            } else {
                String webPath = result.getProperty("solution_pdfResult").toString();
                if (webPath == null) {
                    comman.alertDialog(this, "Solutions ", "No Solution found to display !!");
                } else {
                    if (webPath.equals("")) {
                        comman.alertDialog(this, "Solutions ", "No Solution found to display !!");
                    } else {
                        String localPath = comman.createPath("5_" + classNamePrivate + "_" + bookNamePrivate + ".dex");
                        DownloadFile downloadFile = new DownloadFile(this, Defs.webMethodName.get(10), downloading, localPath);
                        downloadFile.execute(webPath);
                    }
                }
            }
        } else if (keyClassName.equals(Defs.webMethodName.get(16))) {
            if (result == null) {
                comman.alertDialog(this, "Video Tutorial", "No Video tutorial found to display !!");
            } else {
                Object path = result.hasProperty("Video_LessonResult") ? result.getProperty("Video_LessonResult") : null;
                String webPath = path == null ? null : path.toString();
                if (webPath == null) {
                    comman.alertDialog(this, "Video Tutorial", "No Video tutorial found to display !!");
                } else {
                    if (webPath.equals("")) {
                        comman.alertDialog(this, "Video Tutorial", "No Video tutorial found to display !!");
                    } else {
                        // A non-empty URL is handed to Videotutorial; videos are neither
                        // downloaded nor saved.
                        Intent in = new Intent(this, Videotutorial.class);
                        in.putExtra("_url", webPath);
                        startActivity(in);
                    }
                }
            }
        } else if (keyClassName.equals(Defs.webMethodName.get(17))) {
            if (result == null) {
                comman.alertDialog(this, "Animated Lession", "No Animated Video found to display !!");
            } else {
                Object path = result.hasProperty("Animated_LessonResult") ? result.getProperty("Animated_LessonResult") : null;
                String webPath = path == null ? null : path.toString();
                if (webPath == null) {
                    comman.alertDialog(this, "Animated Lession", "No Animated Video found to display !!");
                } else {
                    if (webPath.equals("")) {
                        comman.alertDialog(this, "Animated Lession", "No Animated Video found to display !!");
                    } else {
                        Intent in = new Intent(this, Videotutorial.class);
                        in.putExtra("_url", webPath);
                        startActivity(in);
                    }
                }
            }
        } else if (keyClassName.equals(Defs.webMethodName.get(29))) {

            // Hides the full-screen progress layout shown by checkBookContent. A null reply puts
            // the network-problem message in place of the list and leaves the cached rows
            // untouched.
            hideProgress();
            if (result == null) {
                offServerResponse(getString(R.string.network_problem));
            } else {
                // Clearing first keeps a reload from duplicating rows.
                if (arrBookContent.size() > 0) {
                    arrBookContent.clear();
                }
                // Each child object holds one group of name=count pairs. Children that are not
                // objects are skipped.
                for (int i = 0; i < result.getPropertyCount(); i++) {
                    Object ob = result.getProperty(i);
                    if (ob instanceof SoapObject) {
                        try {
                            // Reads the "name=count;" pairs from the text form of the SOAP object
                            SoapObject list = (SoapObject) ob;
                            // The text form looks like "name{Ebook=3; WorkSheet=0;
                            // testgenerator=2; }". The text between the braces is split on ';' and
                            // each part on '=', which gives Ebook/3, WorkSheet/0 and
                            // testgenerator/2; split drops the trailing empty part.
                            String objectValue = list.toString().trim().split("\\{")[1].toString().trim();
                            objectValue = objectValue.trim().split("\\}")[0].toString().trim();
                            String[] dataValue = objectValue.trim().split("\\;");
                            for (String mData : dataValue) {
                                String[] mDataa = mData.trim().split("\\=");
                                // A count that is not a number, or a part without '=', throws, and
                                // the empty catch abandons the rest of that group. In the example,
                                // Ebook=3 becomes the row E-Book / 3 / Id 1 / Ebook, WorkSheet=0
                                // is skipped, and testgenerator=2 only reveals the button.
                                int count = Integer.parseInt(mDataa[1].trim());
                                if (count > 0) {
                                    if (!mDataa[0].trim().equalsIgnoreCase("testgenerator")) {
                                        LinkedHashMap<String, String> map_list = new LinkedHashMap<String, String>();
                                        map_list.put("Name", getName(mDataa[0].trim()));
                                        map_list.put("Count", "" + mDataa[1].trim());
                                        map_list.put("Id", getID(mDataa[0].trim()));
                                        map_list.put("Real_Name", mDataa[0].trim());
                                        // E-book and lesson-plan rows are left out for category
                                        // "2".
                                        if (mDataa[0].trim().equalsIgnoreCase("Ebook") || mDataa[0].trim().equalsIgnoreCase("LessonPlan")) {
                                            if (!shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("2")) {
                                                arrBookContent.add(map_list);
                                            }
                                        } else {
                                            arrBookContent.add(map_list);
                                        }
                                    } else {
                                        showTestGenerator();
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                }
                // The rows are cached for offline use after display, even when the list is empty.
                setAdapter();
                serializeBoard(arrBookContent);
            }
        } else if (keyClassName.equals(Defs.webMethodName.get(30))) {
            // Detail reply for the row in relatedId. Each id names the child fields that hold the
            // id, the name and the path, the base address placed before the path, a type label
            // and, for some ids, a sub-type field. An empty field name leaves that key out of the
            // rows.
            hideProgress();
            if (result == null) {
                offServerResponse(getString(R.string.network_problem));
            } else {
                if (relatedId.equals("1")) {
                    parseData("", "", "EbookPath", "https://study.publisher.example/Pdf_Folder/Ebook_Pdf/", result, "Ebook", "");

                } else if (relatedId.equals("2")) {
                    parseData("id", "chapter_name", "lessonplanPath", "https://study.publisher.example/Pdf_Folder/lessonplan_pdf/", result, "Lesson Plans", "");

                } else if (relatedId.equals("3")) {
                    parseData("", "Topic_name", "worksheetPath", "https://study.publisher.example/Pdf_Folder/worksheet_pdf/", result, "Work Sheet", "");

                } else if (relatedId.equals("4")) {
                    parseData("", "Topic_name", "questionbankPath", "https://study.publisher.example/Pdf_Folder/questionbank_pdf/", result, "Question Bank", "");

                } else if (relatedId.equals("5")) {
                    parseData("id", "chapter_name", "solutionPath", "https://study.publisher.example/Pdf_Folder/solution_pdf/", result, "Solution", "");

                } else if (relatedId.equals("6")) {
                    parseData("chapter_id", "chapter_name", "animated_path", "https://study.publisher.example/Video_Folder/animated_lesson/", result, "Animated Lesson", "Topic_name");

                } else if (relatedId.equals("7")) {
                    parseData("chapter_id", "chapter_name", "vdo_less_Path", "https://study.publisher.example/Video_Folder/video_lesson/", result, "Video Lesson", "Topic_name");

                } else if (relatedId.equals("8")) {
                    parseData("", "", "animated_path", "https://study.publisher.example/Video_Folder/Howtostudysubject_video/", result, "How to Study Subject", "");

                } else if (relatedId.equals("9")) {
                    parseData("", "Topic_name", "ModelTestPaperPath", "https://study.publisher.example/Pdf_Folder/ModelTestPaper_pdf/", result, "Model Test Paper", "");

                } else if (relatedId.equals("10")) {
                    parseData("", "Topic_name", "SamplePaperPath", "https://study.publisher.example/Pdf_Folder/SamplePaper_pdf/", result, "Sample Paper", "");

                } else if (relatedId.equals("11")) {
                    parseData("", "", "ExamTips_path", "https://study.publisher.example/Video_Folder/ExamTips_video/", result, "Exam Tips", "");

                } else if (relatedId.equals("12")) {
                    parseData("", "Topic_name", "CBSEUpdatesPath", "https://study.publisher.example/Pdf_Folder/CBSEUpdates_pdf/", result, "CBSE Updates", "");

                } else if (relatedId.equals("13")) {
                    parseData("", "Topic_name", "PreviousYearQuestionPaperPath", "https://study.publisher.example/Pdf_Folder/PreviousYearQuestionPaper_Pdf/", result, "Previous Year Question Paper", "");

                } else if (relatedId.equals("14")) {

                    parseData("", "Topic_name", "PhotosandIllustrationPath", "https://study.publisher.example/Pdf_Folder/PhotosandIllustration_Pdf/", result, "Photo Illustration", "");

                } else if (relatedId.equals("15")) {
                    parseData("", "Topic_name", "PrintableMapsPath", "https://study.publisher.example/Pdf_Folder/PrintableMaps_pdf/", result, "Maps", "");

                } else if (relatedId.equals("16")) {
                    parseData("", "Topic_name", "CurrentEventsPath", "https://study.publisher.example/Pdf_Folder/CurrentEvents_pdf/", result, "Current Events", "");

                } else if (relatedId.equals("17")) {
                    parseData("", "Topic_name", "HowWhenWhyPath", "https://study.publisher.example/Pdf_Folder/HowWhenWhy_pdf/", result, "How When Why", "");

                } else if (relatedId.equals("18")) {
                    parseData("", "Topic_name", "TopoftheWorldPath", "https://study.publisher.example/Pdf_Folder/TopoftheWorld_pdf/", result, "Top of the World", "");

                } else if (relatedId.equals("19")) {
                    parseData("", "Topic_name", "QuizesPath", "https://study.publisher.example/Pdf_Folder/Quizes_pdf/", result, "Quizes", "");

                } else if (relatedId.equals("20")) {
                    parseData("", "", "ExplanationtotheAnswerPath", "https://study.publisher.example/Pdf_Folder/ExplanationtotheAnswer_pdf/", result, "Explanation To the Answer", "");

                } else if (relatedId.equals("21")) {
                    parseData("", "Topic_name", "GlossaryDictionaryPath", "https://study.publisher.example/Pdf_Folder/GlossaryDictionary_pdf/", result, "Glossary Dictionary", "");

                } else if (relatedId.equals("22")) {
                    parseData("", "chapter_name", "ChapterSummaryPath", "https://study.publisher.example/Pdf_Folder/ChapterSummary_pdf/", result, "Chapter Summary", "");

                } else if (relatedId.equals("23")) {
                    parseData("", "Topic_name", "FactsandFigurePath", "https://study.publisher.example/Pdf_Folder/FactsandFigure_pdf/", result, "Fact And Figure", "");

                } else if (relatedId.equals("24")) {
                    parseData("", "Topic_name", "ImportantDaysPath", "https://study.publisher.example/Pdf_Folder/ImportantDays_pdf/", result, "Important Days", "");

                } else if (relatedId.equals("25")) {
                    parseData("", "Topic_name", "MilestonesPath", "https://study.publisher.example/Pdf_Folder/Milestones_pdf/", result, "Mile Stone", "");

                } else if (relatedId.equals("26")) {
                    parseData("", "Topic_name", "DiscoveryAndInventionPath", "https://study.publisher.example/Pdf_Folder/DiscoveryAndInvention_pdf/", result, "Discovery and Invention", "");

                } else if (relatedId.equals("27")) {
                    parseData("", "Topic_name", "GreateScientistsPath", "https://study.publisher.example/Pdf_Folder/GreateScientists_pdf/", result, "Greate Scientist", "");

                } else if (relatedId.equals("28")) {
                    parseData("", "Topic_name", "ShortLongComprehensionsPath", "https://study.publisher.example/Pdf_Folder/ShortLongComprehensions_pdf/", result, "Short Long Comprehensions", "");

                } else if (relatedId.equals("29")) {
                    parseData("chapter_id", "chapter_name", "assignment_path", "https://study.publisher.example/Pdf_Folder/assignment_pdf/", result, "Assignment", "Topic_name");

                } else if (relatedId.equals("30")) {
                    // Ids 30 and 31 only show a message: no detail list is stored and no viewer is
                    // started.
                    comman.alertDialog(this, "Read Book", "Please visit https://study.publisher.example to view Animated Lesson ");

                } else if (relatedId.equals("31")) {
                    comman.alertDialog(this, "Read Book", "Please visit https://study.publisher.example to view Interactive Exercise");

                } else if (relatedId.equals("32")) {
                    parseData("chapter_id", "chapter_name", "Html_File_path", "https://study.publisher.example/HtmlUpload/", result, "HTML Exercises", "Topic_name");

                } else {
                    parseData("chapter_id", "chapter_name", "Html_File_path", "https://study.publisher.example/HtmlUpload/", result, "HTML Exercises", "Topic_name");

                }
                // The whole static map is cached after each reply, including lists from earlier
                // taps, so offline taps can reuse any type fetched before.
                serializeBoardkk(hmDataList);
                if (!relatedId.equals("30") && !relatedId.equals("31")) {
                    startViewActivity();
                }
            }
        }
    }

    /**
     * Decides by the first row of the list for relatedId. Rows with a NAME mean a chapter list,
     * which ViewBookChapter handles. Rows without one point straight at a file or a video. An
     * empty or absent list gives "No Content Found" when online and the no-internet alert when
     * offline.
     */
    private void startViewActivity() {
        ArrayList<LinkedHashMap<String, String>> arrList = hmDataList.get(relatedId);
        if (arrList == null || arrList.size() == 0) {
            if (comman.isNetworkAvailable(this)) {
                comman.alertDialog(this, mBookName, "No Content Found");
            } else {
                comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
            }
            return;
        }
        LinkedHashMap<String, String> hm = arrList.get(0);
        if (hm.containsKey("NAME")) {
            Intent in = new Intent(ReadBook.this, ViewBookChapter.class);
            in.putExtra("_BookName", mBookName);
            in.putExtra("_ClassName", className);
            in.putExtra("_SubjectName", subjectName);
            in.putExtra("_RelatedID", relatedId);
            startActivity(in);
        } else {
            // Types parsed with no path field have no PATH key and stop here.
            if (hm.get("PATH") == null) {
                comman.alertDialog(this, "Read Book", "No Detail Found");
                return;
            }
            // Only a path ending in .pdf is downloaded. The local name uses the bare id as its
            // prefix, so id 20 gives "20Class_5_Maths_Part_1.dex", which is the name
            // checkAlreadyBook(relatedId) checks in openBookPDF. The method key passed to
            // DownloadFile has no effect, because onDownLoadComplete ignores it.
            if (hm.get("PATH").trim().endsWith(".pdf")) {
                String localPath = comman.createPath(relatedId + classNamePrivate + "_" + bookNamePrivate + ".dex");
                DownloadFile downloadFile = new DownloadFile(this, Defs.webMethodName.get(10), downloading, localPath);
                downloadFile.execute(hm.get("PATH").trim());
            } else {
                // A missing SUBTYPENAME makes trim throw. The catch then starts the player again
                // with only the URL.
                try {
                    Intent in = new Intent(this, Videotutorial.class);
                    in.putExtra("_url", hm.get("PATH").trim());
                    in.putExtra("SUBTYPENAME", hm.get("SUBTYPENAME").trim());
                    in.putExtra("_ClassName", className);
                    startActivity(in);
                } catch (Exception e) {
                    Intent in = new Intent(this, Videotutorial.class);
                    in.putExtra("_url", hm.get("PATH").trim());
                    startActivity(in);
                }
            }
        }
    }

    private void clearHmDataList() {
        if (hmDataList.size() > 0) {
            hmDataList.clear();
        }
    }

    /**
     * Builds one row per child object, using the field names given by the reply branch. The new
     * list replaces any earlier list stored under relatedId. If any lookup in a child throws, that
     * row is dropped and a short toast shows the error, but the other rows are kept. Example: with
     * "chapter_id", "chapter_name", "animated_path" and "Topic_name", each child yields ID, NAME,
     * PATH, SUBTYPENAME and TYPE "Animated Lesson".
     */
    private void parseData(String ID, String NAME, String PATH, String Domain, SoapObject result, String TYPE, String SUBTYPENAME) {
        ArrayList<LinkedHashMap<String, String>> arrList = new ArrayList<>();
        for (int i = 0; i < result.getPropertyCount(); i++) {
            Object ob = result.getProperty(i);
            if (ob instanceof SoapObject) {
                try {
                    LinkedHashMap<String, String> map_list = new LinkedHashMap<String, String>();
                    SoapObject list = (SoapObject) ob;
                    if (ID.trim().length() != 0) {
                        map_list.put("ID", list.getProperty(ID).toString().trim());
                    }
                    if (NAME.trim().length() != 0) {
                        map_list.put("NAME", list.getProperty(NAME).toString().trim());
                    }
                    if (PATH.trim().length() != 0) {
                        // PATH is the base address followed by the raw field value, without a
                        // trim, so any surrounding whitespace from the reply stays inside the URL.
                        map_list.put("PATH", Domain + list.getProperty(PATH));
                    }
                    if (SUBTYPENAME.length() != 0) {
                        map_list.put("SUBTYPENAME", list.getProperty(SUBTYPENAME).toString().trim());
                    }
                    map_list.put("TYPE", TYPE);
                    arrList.add(map_list);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "On Erro " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        hmDataList.put(relatedId, arrList);
    }

    /**
     * Maps a server key to the id string that the reply branches, local file names and caches all
     * use. The match is case-sensitive. Any key not listed, including IntractiveExe, becomes "31",
     * so tapping it shows the interactive-exercise message.
     */
    private String getID(String keyValue) {
        if (keyValue.equals("Ebook")) {
            keyValue = "1";
        } else if (keyValue.equals("LessonPlan")) {
            keyValue = "2";
        } else if (keyValue.equals("WorkSheet")) {
            keyValue = "3";
        } else if (keyValue.equals("QuestionBank")) {
            keyValue = "4";
        } else if (keyValue.equals("Solution")) {
            keyValue = "5";
        } else if (keyValue.equals("AnimatedLesson")) {
            keyValue = "6";
        } else if (keyValue.equals("VideoLesson")) {
            keyValue = "7";
        } else if (keyValue.equals("HowToStudySubject")) {
            keyValue = "8";
        } else if (keyValue.equals("ModelTestPaper")) {
            keyValue = "9";
        } else if (keyValue.equals("SamplePaper")) {
            keyValue = "10";
        } else if (keyValue.equals("ExamTips")) {
            keyValue = "11";
        } else if (keyValue.equals("CBSEUpdates")) {
            keyValue = "12";
        } else if (keyValue.equals("PreviousYearQuestionPaper")) {
            keyValue = "13";
        } else if (keyValue.equals("PhotoIllustration")) {
            keyValue = "14";
        } else if (keyValue.equals("Maps")) {
            keyValue = "15";
        } else if (keyValue.equals("CarrentEvents")) {
            keyValue = "16";
        } else if (keyValue.equals("HowWhenWhy")) {
            keyValue = "17";
        } else if (keyValue.equals("TopOfTheWorld")) {
            keyValue = "18";
        } else if (keyValue.equals("Quizes")) {
            keyValue = "19";
        } else if (keyValue.equals("ExplanationToTheAnswer")) {
            keyValue = "20";
        } else if (keyValue.equals("GlossaryDictionary")) {
            keyValue = "21";
        } else if (keyValue.equals("ChapterSummary")) {
            keyValue = "22";
        } else if (keyValue.equals("FactFigure")) {
            keyValue = "23";
        } else if (keyValue.equals("ImportantDays")) {
            keyValue = "24";
        } else if (keyValue.equals("Milestone")) {
            keyValue = "25";
        } else if (keyValue.equals("DiscoveryInvention")) {
            keyValue = "26";
        } else if (keyValue.equals("GreatScientist")) {
            keyValue = "27";
        } else if (keyValue.equals("Comprehension")) {
            keyValue = "28";
        } else if (keyValue.equals("Assignment")) {
            keyValue = "29";
        } else if (keyValue.equals("swfAnimatedLesson")) {
            keyValue = "30";
        } else if (keyValue.equals("HtmlExercise")) {
            keyValue = "32";
        } else if (keyValue.equals("IntractiveExe")) {
            keyValue = "31";
        } else {
            keyValue = "31";
        }
        return keyValue;
    }

    /**
     * Maps a server key to the label shown in the list. Unlisted keys are returned unchanged as
     * their own label, and matching is case-sensitive, as in getID.
     */
    private String getName(String keyValue) {
        if (keyValue.equals("Ebook")) {
            keyValue = "E-Book";
        } else if (keyValue.equals("LessonPlan")) {
            keyValue = "Teacher's Book";
        } else if (keyValue.equals("WorkSheet")) {
            keyValue = "Work Sheet";
        } else if (keyValue.equals("QuestionBank")) {
            keyValue = "Question Bank";
        } else if (keyValue.equals("Solution")) {
            keyValue = "Solution Of the TextBook";
        } else if (keyValue.equals("AnimatedLesson")) {
            keyValue = "Animated Lesson";
        } else if (keyValue.equals("VideoLesson")) {
            keyValue = "Video lecturers";
        } else if (keyValue.equals("HowToStudySubject")) {
            keyValue = "How to Study Subject";
        } else if (keyValue.equals("ModelTestPaper")) {
            keyValue = "Model Test Paper";
        } else if (keyValue.equals("SamplePaper")) {
            keyValue = "Sample Paper";
        } else if (keyValue.equals("ExamTips")) {
            keyValue = "Exam Tips";
        } else if (keyValue.equals("CBSEUpdates")) {
            keyValue = "CBSE Update";
        } else if (keyValue.equals("PreviousYearQuestionPaper")) {
            keyValue = "Previous Year Question Paper";
        } else if (keyValue.equals("PhotoIllustration")) {
            keyValue = "Photo & Illustration";
        } else if (keyValue.equals("Maps")) {
            keyValue = "Maps";
        } else if (keyValue.equals("CarrentEvents")) {
            keyValue = "Current Events";
        } else if (keyValue.equals("HowWhenWhy")) {
            keyValue = "How When Why";
        } else if (keyValue.equals("TopOfTheWorld")) {
            keyValue = "Top 5/10 of the World";
        } else if (keyValue.equals("Quizes")) {
            keyValue = "Quizes";
        } else if (keyValue.equals("ExplanationToTheAnswer")) {
            keyValue = "Explanation To the Answer";
        } else if (keyValue.equals("GlossaryDictionary")) {
            keyValue = "Glossary/Dictionary";
        } else if (keyValue.equals("ChapterSummary")) {
            keyValue = "Chapter Summary";
        } else if (keyValue.equals("FactFigure")) {
            keyValue = "Fact & Figure";
        } else if (keyValue.equals("ImportantDays")) {
            keyValue = "Important Days";
        } else if (keyValue.equals("Milestone")) {
            keyValue = "Mile Stone";
        } else if (keyValue.equals("DiscoveryInvention")) {
            keyValue = "Discovery & Invention";
        } else if (keyValue.equals("GreatScientist")) {
            keyValue = "Great Scientist";
        } else if (keyValue.equals("Comprehension")) {
            keyValue = "Short Long Comprehensions";
        } else if (keyValue.equals("Assignment")) {
            keyValue = "Assignment";
        } else if (keyValue.equals("IntractiveExe")) {
            keyValue = "Interactive Exercise";
        } else if (keyValue.equals("swfAnimatedLesson")) {
            keyValue = "Animated Lesson";
        } else if (keyValue.equals("HtmlExercise")) {
            keyValue = "Interactive Exercises";
        }
        return keyValue;
    }

    /**
     * Opens the reader on a local file path. The remaining extras are the same fixed strings for
     * every file this screen opens.
     */
    private void startPDFView(String bookName) {
        Intent in = new Intent(ReadBook.this, ReaderActivity.class);
        in.putExtra("fileName", bookName);
        in.putExtra("pdf_view", "2");
        in.putExtra("_ClassName", className);
        in.putExtra("_SubjectName", subjectName);
        in.putExtra("fileN", "null");
        in.putExtra("path", "null");
        in.putExtra("isPassword", "true");
        startActivity(in);
    }

    /**
     * A null path means the download failed. Otherwise the saved file opens in the reader. The
     * method name is not read, so every download from this screen ends the same way.
     */
    @Override
    public void onDownLoadComplete(String localFilePath, String methodName) {
        if (localFilePath == null) {
            comman.alertDialog(this, "File Not Found", "Temporary file not found. Please try after some time !!");
        } else {
            startPDFView(localFilePath);
        }
    }

    /**
     * The accept button opens the voucher screen, whose result comes back through onActivityResult
     * just as for the Activate button.
     */
    private void subscribeAlert(Context cc, String Title, String Body) {
        DialogDismiss dismiss = new DialogDismiss(cc, Title, Body);
        dismiss.setOnAcceptButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startVoucherCode(1);
            }
        });
        dismiss.show();
    }

    /**
     * Request code 1005 ties this launch to the check in onActivityResult.
     */
    private void startVoucherCode(int requestResult) {
        Intent startInetnet = new Intent(this, SubscribeVoucher.class);
        startActivityForResult(startInetnet, 1005);
    }

    private void startScanQrCode(int requestResult) {
        Intent startInetnet = new Intent(this, ActivityScanQR.class);
        startActivityForResult(startInetnet, 1005);
    }

    /**
     * Only a result of 1005 for request 1005 is acted on. It is passed to the calling screen as
     * result 1000 with the same data, and this screen closes. All results still reach the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1005 && resultCode == 1005) {
            setResult(1000, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Online, the main layout is made visible and then hidden behind the progress layout, which
     * the list reply hides again. For subscriber entry the payment-mode check runs first, and its
     * reply asks for the list. Offline, the last cached rows for this book, class and board are
     * loaded; with none, the no-internet message takes the list's place.
     */
    private void checkBookContent() {
        if (comman.isNetworkAvailable(this)) {
            onServerResponse();
            showProgress();
            if (checkUserViewBookBySubscriber) {
                checkUserBuyMode(shared.getSharedValue("USERID"), mBookId);
            } else {
                getAllBooksList();
            }
        } else {
            dserializeBoard();
            if (arrBookContent.size() == 0) {
                offServerResponse(getString(R.string.no_internet_connection));
            } else {
                setAdapter();
            }
        }
    }

    /**
     * Asks for the detail list of one content type. The reply is handled under index 30 and filed
     * under relatedId as it stands when the reply arrives.
     */
    private void callBookVideoEbook(String relatedId) {
        pbar.progressPopUp(this, "Please wait...");
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("book_id", mBookId);
        map.put("related", relatedId);
        new WebService(this, Defs.webMethodName.get(30)).execute(map);
    }

    /**
     * An empty list swaps the list for a message. Otherwise a new adapter is built over
     * arrBookContent each time.
     */
    private void setAdapter() {
        if (arrBookContent.size() == 0) {
            offServerResponse("No Content Found!!");
        } else {
            onServerResponse();
            setAdapterMain(lvList, arrBookContent);
            lvList.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set once in initialise. setAdapterMain later only swaps the adapter.
     */
    private void setAdapterLayout(RecyclerView lvName) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        lvName.setLayoutManager(mLayoutManager);
        lvName.setItemAnimator(new DefaultItemAnimator());
    }

    private void setAdapterMain(RecyclerView lvName, ArrayList<LinkedHashMap<String, String>> arrList) {

        adapterGuruJi = new ReadBookAdapterRecy(this, arrList, this);
        lvName.setAdapter(adapterGuruJi);
    }

    /**
     * The message layout and the main layout are shown one at a time: offServerResponse and
     * onServerResponse flip between them, and the progress pair below does the same with the
     * progress layout.
     */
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

    /**
     * Stores the rows in the private "dash.db" preferences under a fixed prefix plus the
     * underscore book name, the underscore class name and the board id. For example,
     * "Maths_Part_1", "Class_5" and board "2" give the prefix plus "Maths_Part_1Class_52". commit
     * writes before returning. If serializing fails, the stored value is left as it was.
     */
    private void serializeBoard(ArrayList<LinkedHashMap<String, String>> arr) {
        SharedPreferences mPrefs = getSharedPreferences("dash.db", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        ObjectSerializer serial = new ObjectSerializer();
        try {
            prefsEditor.putString("GoyalRead" + bookNamePrivate + classNamePrivate + mBoardID, serial.serialize(arr));
        } catch (IOException e) {
            e.printStackTrace();
        }
        prefsEditor.commit();
    }

    /**
     * The default is a serialized empty list, so a missing key gives an empty list rather than
     * null. If reading fails, arrBookContent keeps its current rows.
     */
    private void dserializeBoard() {
        SharedPreferences mPrefs = getSharedPreferences("dash.db", MODE_PRIVATE);
        ObjectSerializer serial = new ObjectSerializer();
        ArrayList<LinkedHashMap<String, String>> arr = null;
        try {
            arr = (ArrayList<LinkedHashMap<String, String>>) serial.deserialize(mPrefs.getString("GoyalRead" + bookNamePrivate + classNamePrivate + mBoardID, serial.serialize(new ArrayList<LinkedHashMap<String, String>>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (arr != null) {
            arrBookContent = arr;
        }
    }

    /**
     * Stores the whole static detail map under a key that differs from the row cache only in its
     * prefix, so the two caches for one book never overwrite each other.
     */
    private void serializeBoardkk(LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> arr) {
        SharedPreferences mPrefs = getSharedPreferences("dash.db", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        ObjectSerializer serial = new ObjectSerializer();
        try {
            prefsEditor.putString("GoyalReadss" + bookNamePrivate + classNamePrivate + mBoardID, serial.serialize(arr));
        } catch (IOException e) {
            e.printStackTrace();
        }
        prefsEditor.commit();
    }

    /**
     * Handles a tapped row by its position in arrBookContent. Without storage permission it
     * requests the permission and returns, so the user has to tap again after granting it. Without
     * access (typeOfView not "1"), the e-book and lesson-plan rows only offer the voucher prompt.
     */
    public void openBookPDF(int position) {
        if (!isStoragePermissionGranted()) {
            return;
        }
        final LinkedHashMap<String, String> arrList = arrBookContent.get(position);
        relatedId = arrList.get("Id");
        if (!typeOfView.trim().equals("1")) {
            if (relatedId.equals("1")) {
                subscribeAlert(ReadBook.this, getString(R.string.subsribe_by_voucher), getString(R.string.subsribe_by_voucher_title));
                return;
            } else if (relatedId.equals("2")) {
                subscribeAlert(ReadBook.this, getString(R.string.subsribe_by_voucher), getString(R.string.subsribe_by_voucher_title));
                return;
            }
        }

        // The e-book and explanation rows (ids 1 and 20) open a saved copy if one exists;
        // otherwise they fall through to the request below.
        if (relatedId.trim().equals("1")) {
            if (checkAlreadyBook(relatedId)) {
                return;
            }
        } else if (relatedId.trim().equals("20")) {
            if (checkAlreadyBook(relatedId)) {
                return;
            }
        } else if (relatedId.trim().equals("8")) {
            if (comman.isNetworkAvailable(ReadBook.this)) {
                ArrayList<LinkedHashMap<String, String>> arr = hmDataList.get(relatedId);
                if (arr != null && arr.size() > 0) {
                    LinkedHashMap<String, String> mapVideo = arr.get(0);
                    if (mapVideo.get("PATH") != null) {
                        // Uses the same fallback as startViewActivity when SUBTYPENAME is missing.
                        try {
                            Intent in = new Intent(this, Videotutorial.class);
                            in.putExtra("_url", mapVideo.get("PATH").trim());
                            in.putExtra("SUBTYPENAME", mapVideo.get("SUBTYPENAME").trim());
                            in.putExtra("_ClassName", className);
                            startActivity(in);
                        } catch (Exception e) {
                            Intent in = new Intent(this, Videotutorial.class);
                            in.putExtra("_url", mapVideo.get("PATH").trim());
                            startActivity(in);
                        }
                        return;
                    }
                }
            } else {
                comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
            }
        } else if (relatedId.trim().equals("11")) {
            if (comman.isNetworkAvailable(ReadBook.this)) {
                ArrayList<LinkedHashMap<String, String>> arr = hmDataList.get(relatedId);
                if (arr != null && arr.size() > 0) {
                    LinkedHashMap<String, String> map = arr.get(0);
                    if (map.get("PATH") != null) {
                        try {
                            Intent in = new Intent(this, Videotutorial.class);
                            in.putExtra("_url", map.get("PATH").trim());
                            in.putExtra("SUBTYPENAME", map.get("SUBTYPENAME").trim());
                            in.putExtra("_ClassName", className);
                            startActivity(in);
                        } catch (Exception e) {
                            Intent in = new Intent(this, Videotutorial.class);
                            in.putExtra("_url", map.get("PATH").trim());
                            startActivity(in);
                        }
                        return;
                    }
                }
            } else {
                comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
            }
        }
        // Online, every tap that did not return above fetches the detail list again. Offline, the
        // in-memory map is used; if it is empty, the cached map for this book is loaded first, and
        // startViewActivity reports when the tapped type has no rows.
        if (comman.isNetworkAvailable(ReadBook.this)) {
            if (mBookId != null) {
                callBookVideoEbook(relatedId);
            }
        } else {
            if (hmDataList.size() == 0) {
                dserializeBoardkk();
                if (hmDataList.size() == 0) {
                    comman.alertDialog(this, getString(R.string.no_internet_connection), getString(R.string.you_dont_have_internet));
                } else {
                    startViewActivity();
                }
            } else {
                startViewActivity();
            }
        }

    }

    /**
     * Restores the detail map from the second cache key. A missing key gives an empty map, and a
     * read failure keeps the current map. Replacing the static field means later taps see the
     * restored map until the next onCreate clears it.
     */
    private void dserializeBoardkk() {
        SharedPreferences mPrefs = getSharedPreferences("dash.db", MODE_PRIVATE);
        ObjectSerializer serial = new ObjectSerializer();
        LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>> arr = null;
        try {
            arr = (LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>) serial.deserialize(mPrefs.getString("GoyalReadss" + bookNamePrivate + classNamePrivate + mBoardID, serial.serialize(new LinkedHashMap<String, ArrayList<LinkedHashMap<String, String>>>())));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (arr != null) {
            hmDataList = arr;
        }
    }

    /**
     * Below API 23 the permission is granted at install. From API 23 on, a missing grant starts
     * the system prompt with request code 1 and returns false at once, before the user answers.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }

    /**
     * Every permission answer is checked, and a denial shows the storage explanation. grantResults
     * can be empty when the prompt is cancelled, and the catch absorbs the resulting index error.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                comman.alertDialog(this, "Permission", getString(R.string.internal_storage_permission));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
