/*
 * Shows the catalogue screen, whose single button opens a sample catalogue in the in-app
 * ReaderActivity. If the file is already in the DC folder under public Documents, it opens at
 * once. Otherwise DownloadFile fetches it to a path built by Comman, and onDownLoadComplete either
 * opens it or shows an alert. Creating the view also sends a broadcast through Comman when the
 * stored CATEGORYID is "3".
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

public class Catalogue extends Fragment implements DownloadFile.Downloading {

    private TextView txtHead, txtAbout;
    private Button btnCheckList;
    private Context context = null;
    private SharedPreferanceData shared = null;
    private Typeface bird, roboto;
    private Comman comman = null;
    private DownloadFile.Downloading downloading = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catalogue, container, false);
        getActivity().overridePendingTransition(R.anim.slide_up, R.anim.scale_down);
        bird = Typeface.createFromAsset(getActivity().getAssets(), "font/BIRDMAN_.TTF");
        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");
        // The fragment is its own download listener; this field is what the click handler hands to
        // DownloadFile.
        downloading = this;
        findViews(view);
        initialise();
        sendSalesMenData("0");
        return view;
    }

    private void getSalesEvent() {
        if (shared.getSharedValue("mSalesCurrentEvent").equals("N/A")) {
            shared.saveSharedData("mSalesCurrentEvent", comman.getCurrentDate(1) + " Catalogue\n");
        } else {
            String event = shared.getSharedValue("mSalesCurrentEvent") + comman.getCurrentDate(1) + " Catalogue\n";
            shared.saveSharedData("mSalesCurrentEvent", event);
        }
    }

    private void sendSalesMenData(String catId) {

        // Only a stored CATEGORYID that trims to "3" triggers the broadcast; for any other value
        // nothing is sent.
        if (shared.getSharedValue("CATEGORYID").trim().equals("3")) {
            comman.sendDataToBroadCast(getActivity(), catId, shared.getSharedValue("LOGINNAME").trim(),
                    shared.getSharedValue("USEREMAIL").trim(), "0", "14");
        }
    }

    private void findViews(View view) {
        txtHead = (TextView) view.findViewById(R.id.txtAboutHead);
        txtHead.setText(R.string.nav_drawer_item_catalogue);
        txtHead.setTypeface(bird);
        btnCheckList = (Button) view.findViewById(R.id.btnScanQr);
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
            public void onClick(View view) {
                // checkAlreadyBook opens the local copy itself and returns true, so a download
                // starts only when that file is absent.
                if (!checkAlreadyBook("")) {
                    String path = comman.createPath("2016_catalogue_sample_publisher.dex");
                    // The listener and target path go to DownloadFile along with
                    // Defs.webMethodName.get(10); the result comes back in onDownLoadComplete.
                    new DownloadFile(getActivity(), Defs.webMethodName.get(10), downloading, path).execute("http://online" +
                            ".fliphtml5.com/dtot/efqj/#p=1");
                }
            }
        });
    }

    private boolean checkAlreadyBook(String pdfName) {
        File file;
        // The check succeeds only if the earlier download was saved at this same DC path;
        // otherwise every tap downloads again.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
        file = new File(path + "/DC/2016_catalogue_sample_publisher.dex");
        if (file.exists()) {
            startPDFView(file.getAbsolutePath());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDownLoadComplete(String filePath, String view) {
        // A null path means the download produced no file, so the user gets an alert and nothing
        // opens.
        if (filePath == null) {
            comman.alertDialog(getActivity(), "File Not Found", "Temporary file not found. Please try after some time !!");
            return;
        }
        startPDFView(filePath);
    }

    private void startPDFView(String filePath) {
        // ReaderActivity gets the file path plus fixed extras, including isPassword "true" and the
        // literal text "null" for fileN and path.
        Intent intent = new Intent(getActivity(), ReaderActivity.class);
        intent.putExtra("fileName", filePath);
        intent.putExtra("pdf_view", "2");
        intent.putExtra("_ClassName", "catalogue");
        intent.putExtra("_SubjectName", "sample_publisher");
        intent.putExtra("fileN", "null");
        intent.putExtra("path", "null");
        intent.putExtra("isPassword", "true");
        startActivity(intent);
    }
}
