/*
 * Lists the files in the app-private "Video Downloads" directory in a RecyclerView. onCreateView
 * finds the views and attaches a DownloadVideoAdapter built on tbList. GetAllFiles then fills that
 * same list with one DownloadBean per file, holding its name, full path and formatted
 * last-modified date. When the directory has no files, a no-video message is shown.
 */
package net.norvonex.student.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.norvonex.common.Comman;
import net.norvonex.common.DownloadBean;
import net.norvonex.student.R;
import net.norvonex.student.adapter.DownloadVideoAdapter;

public class Download extends Fragment{
    
	DownloadVideoAdapter adapter;
    RecyclerView recyclerView;
    Typeface roboto;
    private Context context;
    private TextView txtNoVideo;

    private Comman comman = null;

    /**
     * Reassigned for each file in GetAllFiles, so afterwards it holds the path of the last file
     * listed.
     */
    String path;

    ArrayList<DownloadBean> tbList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View _rootView = inflater.inflate(R.layout.fragment_download,
                container, false);

        roboto = Typeface.createFromAsset(getActivity().getAssets(), "font/Roboto-Regular.ttf");

        findViews(_rootView);
        // The adapter receives tbList here, before GetAllFiles fills it.
        initialise();
        GetAllFiles();

        return _rootView;
    }

    private void findViews(View _rootView) {

        recyclerView = (RecyclerView) _rootView.findViewById(R.id.recycler_mainDashBoard);
        txtNoVideo = (TextView) _rootView.findViewById(R.id.txtNoVideo);
        txtNoVideo.setTypeface(roboto);

    }

    private void initialise() {

        setAdapterData();

    }

    public void GetAllFiles() {
        ContextWrapper cw = new ContextWrapper(getContext());

        // getDir returns a private directory in the app's data area and creates it when it does
        // not exist; the framework prefixes the given name with "app_".
        File directory = cw.getDir("Video Downloads", Context.MODE_PRIVATE);

        Log.d("Files", "Path: " + directory);

        File[] files = new File(String.valueOf(directory)).listFiles();

        Log.d("Files", "Size: " + files.length);

        // A view made again keeps this fragment's list, so it is filled afresh.
        tbList.clear();
        for (int i = 0; i < files.length; i++) {
            path = directory +"/"+ files[i].getName();
            Date lastModDate = new Date(files[i].lastModified());

            // Dates are shown as a two-digit day, a short month name and a four-digit year, in the
            // device's default locale.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");

            String date = outputFormat.format(lastModDate);

            tbList.add(new DownloadBean(files[i].getName(),path,date));
            Log.d("Files", "FileName:" + files[i].getName());

        }
        // The message is made visible only when no file was found; otherwise its visibility comes
        // from the layout.
        if (tbList.size() <= 0){
            txtNoVideo.setVisibility(View.VISIBLE);
        }
    }

    public void  setAdapterData(){

        adapter = new DownloadVideoAdapter(tbList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

    }

}
