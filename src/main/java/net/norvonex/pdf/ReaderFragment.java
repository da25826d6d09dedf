/*
 * Builds a plain layout holding a single PlugPDF ReaderView and loads a document into it when the
 * view is created. The library is initialized again here, and any failure is ignored. When loading
 * reports a wrong password, a dialog asks for one and the same source is reopened with it. On
 * destroy, a loaded document is saved and then cleared.
 */
package net.norvonex.pdf;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.epapyrus.plugpdf.PasswordDialog;
import com.epapyrus.plugpdf.core.PlugPDF;
import com.epapyrus.plugpdf.core.annotation.acroform.BaseField;
import com.epapyrus.plugpdf.core.annotation.acroform.FieldEventListener;
import com.epapyrus.plugpdf.core.viewer.BasePlugPDFDisplay;
import com.epapyrus.plugpdf.core.viewer.DocumentState;
import com.epapyrus.plugpdf.core.viewer.ReaderListener;
import com.epapyrus.plugpdf.core.viewer.ReaderView;

import java.io.InputStream;

/**
 * Opens the file named by the host activity's "fileName" extra. When that extra is missing or
 * empty, it opens a bundled asset instead, if the asset can be read.
 */
public class ReaderFragment extends Fragment
{
    /**
     * Created in onCreateView and used afterwards by openPDF and onDestroy.
     */
    private ReaderView mReader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            PlugPDF.init(getActivity(), "YOUR_PLUGPDF_LICENSE_KEY");
            PlugPDF.enableUncaughtExceptionHandler();
            PlugPDF.setUpdateCheckEnabled(false);
        }
        catch (Exception e)
        {
        }

        // Read from the host activity's intent, not from fragment arguments; null when the extra
        // is absent.
        String fileName = getActivity().getIntent().getStringExtra("fileName");

        LinearLayout layout = new LinearLayout(getActivity());
        mReader = new ReaderView(getActivity());
        // Of all these callbacks, only onLoadFinish acts; the rest are left empty.
        mReader.setReaderListener(new ReaderListener()
        {
            @Override
            public void onSingleTapUp(MotionEvent motionEvent)
            {

            }

            @Override
            public void onDoubleTapUp(MotionEvent motionEvent)
            {

            }

            @Override
            public void onLongPress(MotionEvent motionEvent)
            {

            }

            @Override
            public void onScroll(int x, int y)
            {

            }

            @Override
            public void onGoToPage(int zeroPageIndex, int pageCount)
            {

            }

            @Override
            public void onChangeDisplayMode(BasePlugPDFDisplay.PageDisplayMode pageDisplayMode, int nowPageIndex)
            {

            }

            @Override
            public void onChangeZoom(double level)
            {

            }

            @Override
            public void onSearchFinish(boolean result)
            {

            }

            @Override
            public void onLoadFinish(DocumentState.OPEN docOpenState)
            {
                // Any other open state is ignored here.
                if (docOpenState == DocumentState.OPEN.WRONG_PASSWD)
                {
                    new PasswordDialog(getActivity()) {
                        @Override
                        public void onInputtedPassword(String password) {
                            // Reopens the same source, file or asset, this time with the typed
                            // password.
                            openPDF(fileName, password);
                        }
                    }.show();
                }
            }
        });

        mReader.setFieldEventListener(new FieldEventListener()
        {
            @Override
            public boolean onFocusChange(BaseField field, boolean hasFocus)
            {
                return false;
            }

            @Override
            public boolean onChangedValue(BaseField field)
            {
                return false;
            }

            @Override
            public boolean onClick(BaseField field)
            {
                return false;
            }
        });

        // The first attempt uses an empty password; an encrypted file then reaches the password
        // dialog through onLoadFinish.
        openPDF(fileName, "");

        layout.addView(mReader);


        return layout;
    }

    private void openPDF(String fileName, String password)
    {
        // A null or empty name both fall back to the bundled asset.
        if (fileName != null && fileName.length() > 0)
        {
            mReader.openFile(fileName, password);
        }
        else
        {
            byte[] data = readAssetFile("Gone_With_the_Wind.pdf");
            // A missing, empty or unreadable asset gives null, and then no document is opened.
            if (data != null)
            {
                mReader.openData(data, data.length, password);
            }
        }
    }

    private byte[] readAssetFile(String fileName)
    {
        AssetManager assetManager = getResources().getAssets();
        byte[] data = null;

        try
        {
            InputStream inputStream = assetManager.open(fileName);

            // The buffer size is taken from available(); a size of 0 leaves data null.
            int fileSize = inputStream.available();

            if (fileSize > 0)
            {
                data = new byte[fileSize];
                inputStream.read(data);
            }

            inputStream.close();
        }
        catch (Exception e)
        {

        }

        return data;
    }

    @Override
    public void onDestroy()
    {
        // Save and clear run only when a document was loaded; saving comes first so the document
        // is still present when it is written.
        if (mReader.getDocument() != null)
        {
            mReader.save();
            mReader.clear();
        }

        super.onDestroy();
    }
}
