/*
 * Hosts a PlugPDF reader for one file named in the launching intent, under a header whose text and
 * buttons depend on the "pdf_view" extra. onCreate loads the font and then runs init, which reads
 * the extras, wires the views and places ReaderFragment. The fragment reads the same intent's
 * "fileName" extra, so both classes show the same path. The save button moves that file into a
 * class/subject folder on external storage and repoints pdfPath at it. The email button then
 * attaches whatever pdfPath currently holds.
 */
package net.norvonex.pdf;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.norvonex.common.Comman;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.R;
import net.norvonex.student.views.ButtonFlat;

public class ReaderActivity extends Activity {

    /**
     * pdfView "1" marks a test paper. pdfPath is the displayed file and is replaced by the new
     * location after a successful save.
     */
    private String pdfView = null, pdfPath = null, pdfName = null, className, inputPath;
    private TextView txtHead;
    private ButtonFlat txtSave, txtSendMail;
    private RelativeLayout layBack;
    private SharedPreferanceData shared = null;
    private Comman comman = null;
    private Typeface roboto;
    /**
     * Underscored copies of class and subject serve as folder names; they stay "" when the intent
     * carries no "pdf_view" extra.
     */
    private String classNamePrivate = "", subjectName, subjectNamePrivate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pfd);
        // Must be loaded before init, because findViewByID applies this typeface to the header.
        roboto = Typeface.createFromAsset(this.getAssets(), "font/Roboto-Regular.ttf");

        init();
    }
    /**
     * The order matters: getRefer creates shared before sendSalesMenData reads it, getBundleData
     * fills pdfView before the header is set, and the views must be found before their visibility
     * and listeners are set.
     */
    private void init(){
        getRefer();
        getBundleData();
        findViewByID();
        checkHeaderStatus();
        setOnClick();
        setHeader();
        sendSalesMenData(subjectName);
        selectFrag();
    }
    private void checkHeaderStatus(){
        // Only a trimmed value of exactly "1" shows the save and email buttons; a null or any
        // other value hides both.
        if(pdfView != null && pdfView.trim().equals("1")){
            txtSendMail.setVisibility(View.VISIBLE);
            txtSave.setVisibility(View.VISIBLE);
        }else{
            txtSendMail.setVisibility(View.GONE);
            txtSave.setVisibility(View.GONE);
        }
    }
    private void setHeader(){
        // For example, null gives "Pdf View", " 1 " gives "Test View", and "2" gives "Book View".
        if(pdfView != null){
            if(pdfView.trim().equals("1")){
                txtHead.setText("Test View");
            }else {
                txtHead.setText("Book View");
            }
        }else {
            txtHead.setText("Pdf View");
        }
    }
    private void getBundleData(){

        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            // Extras are read only when "pdf_view" is present; fileName, _ClassName, _SubjectName
            // and fileN are then expected too, while "path" is optional.
            if(bundle.get("pdf_view") != null){
                pdfView = bundle.get("pdf_view").toString();
                pdfPath = bundle.get("fileName").toString();
                className = bundle.get("_ClassName").toString().trim();
                subjectName = bundle.get("_SubjectName").toString().trim();
                pdfName = bundle.get("fileN").toString().trim();
                if((bundle.get("path") != null)) {
                    inputPath = bundle.get("path").toString().trim();
                }

                // replaceAll swaps each single space, so "Class 10" becomes "Class_10" and "A  B"
                // becomes "A__B".
                classNamePrivate = className.replaceAll(" ","_");
                subjectNamePrivate = subjectName.replaceAll(" ", "_");

            }
        }
    }
    private void sendSalesMenData(String subjectTitle){
        //For Categary Id
        if(shared.getSharedValue("CATEGORYID").trim().equals("3")){
            comman.sendDataToBroadCast(this, subjectTitle, shared.getSharedValue("LOGINNAME").trim(), shared.getSharedValue("USEREMAIL").trim(), "0", "11");
        }
    }
    private void getRefer(){
        comman = new Comman();
        shared = new SharedPreferanceData(this);
    }
    private void setOnClick(){
        //Back Press
        layBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //Email
        txtSendMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With subjectName "Maths" and className "10", the subject reads "Maths Question
                // Paper of 10 standard.". The body is the literal text "bold", and the attachment
                // is the current pdfPath.
                email(ReaderActivity.this, "recipient@mail.example", "",subjectName+" Question Paper of "+className+" standard.", "bold", pdfPath);
            }
        });
        //Save Folder
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An exception thrown while building folders or moving the file ends in the same
                // toast as each failing branch inside createFolder.
                try {
                    createFolder();
                } catch (Exception e) {
                    showToast("Unable to Save Pdf");
                }
            }
        });


    }

    /**
     * Builds GoyalBooks/<class>/<subject> under external storage one level at a time. A level is
     * created only if it is missing, and a deeper level is created only if its parent exists. Any
     * failed mkdir or move stops here with a toast.
     */
    private void createFolder() {
        // Starts true, so a level that already exists counts as success; only a failed mkdir turns
        // it false.
        Boolean isCreate = true;
        File directoryFile = new File(Environment.getExternalStorageDirectory() + "/GoyalBooks");
        if (!directoryFile.exists()) {
            isCreate = directoryFile.mkdir();
        }
        if (isCreate) {
            directoryFile = new File(Environment.getExternalStorageDirectory() + "/GoyalBooks/" + classNamePrivate);
            if (!directoryFile.exists()) {
                isCreate = directoryFile.mkdir();
            }
            if(isCreate){

                directoryFile = new File(Environment.getExternalStorageDirectory() + "/GoyalBooks/" + classNamePrivate +"/"+subjectNamePrivate);
                if (!directoryFile.exists()) {
                    isCreate = directoryFile.mkdir();
                }
                if(isCreate){
                    // Format is day, month and four-digit year, an underscore, then 12-hour hour,
                    // minutes and seconds.
                    String timeStamp = new SimpleDateFormat("ddMMyyyy_hhmmss").format(new Date());

                    File pathFile = new File(directoryFile.getAbsolutePath() + "/" + timeStamp.toString() + ".pdf");

                    File file = new File(pdfPath);
                    // renameTo moves the file rather than copying it, so pdfPath follows it. It
                    // fails, for example, across storage volumes, and then nothing is saved.
                    if(file.renameTo(pathFile)){
                        pdfPath = pathFile.getAbsolutePath();
                        // Success is shown in a dialog, while every failure path uses a toast.
                        new Comman().alertDialog(this, "Test Paper", "File Save Successfully at " + pathFile.getAbsolutePath());
                    }else{
                        showToast("Unable to Save Pdf");
                    }
                }else{
                    showToast("Unable to Save Pdf");
                }
            }else{
                showToast("Unable to Save Pdf");
            }
        }else{
            showToast("Unable to Save Pdf");
        }
    }

    //Find View By Id
    private void findViewByID(){
        txtHead = (TextView)findViewById(R.id.txtAppName);
        txtHead.setTypeface(roboto);

        txtSave = (ButtonFlat)findViewById(R.id.txtSave);
        txtSendMail = (ButtonFlat)findViewById(R.id.txtSendMail);
        layBack = (RelativeLayout)findViewById(R.id.layBack);
    }

    //Reader Frag
    public void selectFrag() {

        // A new fragment replaces whatever occupies fragment_place; commit is asynchronous, so the
        // fragment's view is built later.
        ReaderFragment fragment = new ReaderFragment();
        android.app.FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_place, fragment);
        transaction.commit();
    }


    private void email( Context context, String emailTo, String emailCC,
                        String subject, String emailText,String pathToAttach){
        //need to "send multiple" to get more than one attachment
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailTo});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, emailText);

        ArrayList < Uri > uri = new ArrayList < Uri >();
        uri.add(Uri.fromFile(new File(pathToAttach)));

        emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick which app sends the message.
        context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    /**
     * Copies inputPath+inputFile to outputPath+inputFile in 1 KB chunks and then deletes the
     * source. The strings are joined directly, so both directories must end with a separator:
     * "/a/" and "b.pdf" give "/a/b.pdf".
     */
    private void moveFile(String inputPath, String inputFile, String outputPath) {

        InputStream inState = null;
        OutputStream outState = null;
        int len = 0;
        try {
            showToast("Saving ...");
            //create output directory if it doesn't exist
            File dir = new File (outputPath);
            if (!dir.exists())
            {
                // mkdirs also creates any missing parent directories.
                dir.mkdirs();
            }
            inState = new FileInputStream(inputPath + inputFile);
            outState = new FileOutputStream(outputPath + inputFile);
            byte[] buffer = new byte[1024];
            // write the output file
            while ( (len = inState.read(buffer)) != -1 )
            {
                outState.write(buffer, 0, len);
            }

            inState.close();
            outState.flush();
            outState.close();
            // delete the original file
            new File(inputPath + inputFile).delete();
            showToast("File Save Successfully at " + outputPath);
        }
        // Catch any exception
        catch (Exception e) {
        }
    }
    /**
     * Holds the last toast so that showToast can cancel it, and only the newest message stays on
     * screen.
     */
    Toast toast = null;
    private void showToast(String msg){
        if(toast != null){
            toast.cancel();
        }
        toast =  Toast.makeText(ReaderActivity.this, msg, Toast.LENGTH_LONG);
        toast.show();
    }
}
