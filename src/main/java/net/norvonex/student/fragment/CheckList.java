/*
 * Shows a check-list screen whose button opens a PDF in ReaderActivity, downloading it first when
 * no local copy exists. The click handler asks checkAlreadyBook for a stored file under the public
 * Documents directory. If one is found, startPDFView opens it at once. Otherwise a DownloadFile
 * task fetches the URL and reports back through onDownLoadComplete, which this fragment implements
 * and passes to the task through the downloading field. On creation it also calls
 * sendSalesMenData, which broadcasts a usage event only for one user category.
 */
package net.norvonex.student.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;

import net.norvonex.common.Comman;
import net.norvonex.common.Defs;
import net.norvonex.common.DownloadFile;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.pdf.ReaderActivity;
import net.norvonex.student.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class CheckList extends Fragment implements DownloadFile.Downloading {

    private TextView txtHead;
    private Button btnCheckList;

    /**
     * Loaded from app assets in onCreateView before findViews runs, because findViews applies them
     * to the heading and the button.
     */
    private Typeface bird, roboto;

    private Comman comman = null;
    private DownloadFile.Downloading downloading = null;
    private Context context = null;

    private SharedPreferanceData shared = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View _rootView = inflater.inflate(R.layout.fragment_checklist,
                container, false);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.scale_down);

        bird = Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");

        // Set before any click can happen, because the click handler passes this field to
        // DownloadFile as the completion callback.
        downloading = this;
        // findViews must run first because initialise attaches the click listener to btnCheckList,
        // which findViews looks up. initialise must in turn run before sendSalesMenData, which
        // reads through the shared preferences object that initialise creates.
        findViews(_rootView);
        initialise();
        sendSalesMenData("0");

        return _rootView;
    }

    /**
     * get app open time according section wise
     */
    private void getSalesEvent() {
        // if getted null than set name first time otherwise add with previous
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1)
                    + " CheckList\n");
        } else { // add with data previous
            String mInsight = shared.getSharedValue("mSalesCurrentEvent")
                    + comman.getCurrentDate(1) + " CheckList\n";
            shared.saveSharedData("mSalesCurrentEvent", mInsight);
        }
    }

    private void sendSalesMenData(String clickCount) {


        // The broadcast is sent only when the stored CATEGORYID, after trimming, equals "3", so "
        // 3 " also counts. It carries the click count, the stored login name and the stored email.
        // Every other category sends nothing.
        if (shared.getSharedValue("CATEGORYID").trim().equals("3")) {
            comman.sendDataToBroadCast(getActivity(),clickCount,shared.getSharedValue("LOGINNAME").trim(),
                    shared.getSharedValue("USEREMAIL").trim(), "0", "15");
        }

    }

    private void findViews(View _rootView) {
        txtHead = (TextView) _rootView.findViewById(R.id.txtAboutHead);
        txtHead.setText(R.string.nav_drawer_item_checklist);
        txtHead.setTypeface(bird);

        btnCheckList = (Button) _rootView.findViewById(R.id.btnScanQr);
        btnCheckList.setTypeface(roboto);
    }

    private void initialise() {
        comman = new Comman();
        context = getActivity();
        shared = new SharedPreferanceData(context);
        setOnClick();
    }

    private void setOnClick() {

        btnCheckList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A local copy skips the download: checkAlreadyBook opens the viewer itself and
                // returns true, so this branch runs only when no stored file exists.
                if (!checkAlreadyBook("")) {

                    String url = "http://books.example/PDF/Check-List-2016.pdf";
                    String _downloadPath = comman
                            .createPath("2016_checkList_sample_publisher.dex");

                    // The task calls back onDownLoadComplete on this fragment through the
                    // downloading field.
                    DownloadFile file = new DownloadFile(getActivity(),
                            Defs.webMethodName.get(10), downloading,
                            _downloadPath);
                    file.execute(url);
                }

            }
        });
    }

    private boolean checkAlreadyBook(String bookName) {

        // Looks for one fixed file name in the DC folder of the public Documents directory.
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();

        File isFile = new File(filePath + "/DC/2016_checkList_sample_publisher.dex");
        if (isFile.exists()) {
            startPDFView(isFile.getAbsolutePath());
            return true;
        }

        return false;
    }

    @Override
    public void onDownLoadComplete(String _path, String _downloadPath) {
        // A null path marks a failed download, so the user sees an alert instead of the viewer.
        if (_path == null) {
            comman.alertDialog(
                    getActivity(),
                    "File Not Found",
                    "Temporary file not found. Please try after some time !!");
        } else {
            startPDFView(_path);
        }
    }

    private void startPDFView(String fileName) {
        // Every extra is passed as a String, including "null" and "true" as literal text rather
        // than as null or boolean values.
        Intent in = new Intent(getActivity(), ReaderActivity.class);
        in.putExtra("fileName", fileName);
        in.putExtra("pdf_view", "2");
        in.putExtra("_ClassName", "checkList");
        in.putExtra("_SubjectName", "sample_publisher");
        in.putExtra("fileN", "null");
        in.putExtra("path", "null");
        in.putExtra("isPassword", "true");
        startActivity(in);
    }

}
