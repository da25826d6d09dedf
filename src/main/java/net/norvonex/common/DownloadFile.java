package net.norvonex.common;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL given to execute() into localPath, then tells the listener on the UI thread:
 * onDownLoadComplete(localPath, methodName) on success, onDownLoadComplete(null, methodName) when
 * there is no path, the server does not answer 200 or anything else fails; a failure removes the
 * file at localPath, so that no empty or partial file is taken for a saved copy.
 */
public class DownloadFile extends AsyncTask<String, Integer, String> {

    private String methodName;
    private Downloading listener;
    private String localPath;

    public DownloadFile(Context context, String methodName, Downloading listener, String localPath) {
        this.methodName = methodName;
        this.listener = listener;
        this.localPath = localPath;
    }

    @Override
    protected String doInBackground(String... urls) {
        if (localPath == null) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Defs.serverAddress(urls[0])).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                new File(localPath).delete();
                return null;
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(localPath);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            connection.disconnect();
            return localPath;
        } catch (Exception e) {
            e.printStackTrace();
            new File(localPath).delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onDownLoadComplete(result, methodName);
    }

    public interface Downloading {
        void onDownLoadComplete(String localFilePath, String methodName);
    }
}
