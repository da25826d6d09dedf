package net.norvonex.student;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.norvonex.common.Defs;

/**
 * Starts downloading as soon as it is constructed. Progress is posted through Videotutorial's
 * static build, mNotifyManager and id, which must be set before this is created.
 */
public class DownloadTask {

	private Context context;

	private String downloadUrl = "", downloadFileName = "";
	private final static String TAG = "File Name";

	public DownloadTask(Context context, String downloadUrl) {
		this.context = context;

		this.downloadUrl = downloadUrl;

		// Replacing the whole URL makes the saved name always Videotutorial.videoName, never
		// anything from the URL.
		downloadFileName = downloadUrl.replace(downloadUrl,
				Videotutorial.videoName);
		Log.e(TAG, downloadFileName);
		new DownloadingTask().execute();
	}

	private class DownloadingTask extends AsyncTask<Void, Integer, Integer> {
		NotificationManager mNotifyManager;
		NotificationCompat.Builder mBuilder;
		File videoStorage = null;
		File outputFile = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			Videotutorial.build.setProgress(100, values[0], false);
			Videotutorial.mNotifyManager.notify(Videotutorial.id,
					Videotutorial.build.build());
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Runs whenever doInBackground returns, including after a caught exception, which
			// leaves outputFile null. A progress of 0, 0 removes the bar.
			Videotutorial.build.setContentText(outputFile != null ? "Download complete" : "Download failed");
			Videotutorial.build.setProgress(0, 0, false);
			Videotutorial.mNotifyManager.notify(Videotutorial.id,
					Videotutorial.build.build());
			super.onPostExecute(result);
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			try {
				URL url = new URL(Defs.serverAddress(downloadUrl));// Create Download URl
				// Open Url Connection
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				c.setRequestMethod("GET");
				// This is -1 when the server sends no length; the percentage below then stays
				// negative and no progress is posted.
				int fileLength = c.getContentLength();
				c.connect();// connect the URL Connection

				// If Connection response is not OK then show Logs and stop
				if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
							+ " " + c.getResponseMessage());
					return null;
				}

				// Get File if SD card is present
				if (new CheckForSDCard().isSDCardPresent()) {

					// getDir gives an app-private directory under the given name.
					videoStorage = context.getDir("Video Downloads",
							Context.MODE_PRIVATE);
				} else {
					// A worker thread has no Looper for a toast, so it is shown on the main one.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(context, "Oops!! There is no SD Card.",
									Toast.LENGTH_SHORT).show();
						}
					});
					return null;
				}

				// If File is not present create directory
				if (!videoStorage.exists()) {
					videoStorage.mkdir();
					Log.e(TAG, "Directory Created.");
				}

				// Create Output file in Directory
				outputFile = new File(videoStorage, downloadFileName);
				if (!outputFile.exists()) {
					outputFile.createNewFile();
					Log.e(TAG, "File Created");
				}

				// Get OutputStream for NewFile Location
				FileOutputStream fos = new FileOutputStream(outputFile);

				InputStream is = c.getInputStream();// Get InputStream for
													// connection

				byte[] buffer = new byte[4096];
				long total = 0;
				int len1 = 0;
				int perccentage = 0;
				while ((len1 = is.read(buffer)) != -1) {
					total += len1;
					fos.write(buffer, 0, len1);// Write new file
					// The notification is updated only when the whole percent rises, so there are
					// at most about 100 updates. For example, 2048 of 8192 bytes gives 25. The
					// long total keeps total * 100 from overflowing on large files.
					if ((int) (total * 100 / fileLength) > perccentage) {
						perccentage = (int) (total * 100 / fileLength);
						Videotutorial.build.setContentText(perccentage + "%");
						Videotutorial.build.setProgress(100, perccentage, false);
						Videotutorial.mNotifyManager.notify(Videotutorial.id,
								Videotutorial.build.build());
					}
				}
				// Close all connection after doing task
				fos.close();
				is.close();

			} catch (Exception e) {

				// Read exception if something went wrong
				e.printStackTrace();
				// A null outputFile marks a failed download; the task's result is always null.
				outputFile = null;
				Log.e(TAG, "Download Error Exception " + e.getMessage());
			}

			return null;
		}
	}
}
