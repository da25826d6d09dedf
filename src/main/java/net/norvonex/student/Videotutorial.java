/*
 * Plays one video full screen from a URL given in the launch extras. The extras are read first,
 * because the video title they set is used as the notification title. The notification manager and
 * builder are kept in public static fields, and on Android O and later the "my_channel_01" channel
 * is created if it is missing. The video view is then set to autoplay the parsed URL, and for
 * CATEGORYID 3 users the title is broadcast through Comman.
 */
package net.norvonex.student;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;

import net.norvonex.common.Comman;
import net.norvonex.common.SharedPreferanceData;
import net.norvonex.student.views.FullscreenVideoLayout;

public class Videotutorial extends Activity {
    FullscreenVideoLayout videoLayout;
    private Context context;
    /**
     * Static fields shared by all instances; each onCreate replaces them, so the most recently
     * created activity's builder and manager are the ones held.
     */
    public static NotificationCompat.Builder build;
    public static NotificationManager mNotifyManager;
    public static int id = 1;
    String CHANNEL_ID="my_channel_01";
    Intent intent;
    private SharedPreferanceData shared = null;
    Comman comman=new Comman();
    /**
     * Static; each launch with extras sets it to SUBTYPENAME, or back to "Video Running" without
     * it.
     */
    public static String videoName = "Video Running";
    /**
     * These keep their defaults when the activity is launched without extras.
     */
    String mURL="",className="";
    /**
     * Static and overwritten on every launch with the URL parsed from mURL.
     */
    public static Uri videoUri;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_videotutorial);
        // Must run before the builder is set up, since the notification title reads videoName.
        getBundleData();
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyManager == null) {
            mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
        // Notification channels exist only from API 26 (O), so the channel is created only on
        // those versions.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = mNotifyManager.getNotificationChannel(CHANNEL_ID);
            // An existing channel is reused; once created, its importance cannot be changed by the
            // app, so creating it once is enough.
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                notificationChannel = new NotificationChannel(CHANNEL_ID, "Downloading",
                        importance);
                mNotifyManager.createNotificationChannel(notificationChannel);
            }
           build = new NotificationCompat.Builder(this,CHANNEL_ID);
                    build.setContentTitle(videoName) // title for notification
                    .setSmallIcon(R.drawable.ic_launcher) // small icon for notification
                     .setOnlyAlertOnce(true)
                    .setAutoCancel(true);


            } else {
            // Below O no channel is created; the builder still carries the channel id and uses the
            // same title and icon.
            mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            build = new NotificationCompat.Builder(this,CHANNEL_ID);
            build.setContentTitle(videoName) // title for notification
                    .setChannelId(CHANNEL_ID)
                     .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.ic_launcher); // small icon for notification

        }
        shared = new SharedPreferanceData(this);
            videoLayout = (FullscreenVideoLayout) findViewById(R.id.videoview);
        videoLayout.setActivity(this);
        videoLayout.setShouldAutoplay(true);
        videoUri=Uri.parse(mURL);
        // setVideoURI can throw IOException; it is only printed, so the activity stays open
        // without a playing video.
        try {
            videoLayout.setVideoURI(videoUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendSalesMenData(videoName);
    }
    /**
     * Sends an event only for CATEGORYID 3. Custom dimension 5 is built as login=class(title); for
     * example, login user1, class "8" and title "Algebra" give "user1=8(Algebra)".
     */
    public void onUserSignIn() {
        if(!shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3"))
            return;
        Tracker mGaTracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        mGaTracker.set("&uid", shared.getSharedValue("LOGINNAME"));
        mGaTracker.setScreenName("Video Tutorial");
        mGaTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Video Tutorial")

                .setCustomDimension(5, shared.getSharedValue("LOGINNAME")+"="+className+"("+videoName+")")
                .build());

    }
    private void sendSalesMenData(String subject) {
        if(shared.getSharedValue("CATEGORYID").trim().equalsIgnoreCase("3"))
            comman.sendDataToBroadCast(this, subject, shared.getSharedValue("LOGINNAME").trim(), shared.getSharedValue("USEREMAIL").trim(),
                    "0", "5");
    }

    private void getBundleData() {
        Bundle extar = getIntent().getExtras();
        if (extar != null) {
            // When extras exist, they must contain "_url", or trim() on the missing value throws.
            // SUBTYPENAME and _ClassName are optional.
            mURL = extar.getString("_url").trim();
            if(extar.getString("SUBTYPENAME")!=null)
            videoName = extar.getString("SUBTYPENAME").trim();
            else
            videoName = "Video Running";
            if(extar.getString("_ClassName")!=null)
            className = extar.getString("_ClassName").trim();
        }

    }

    /**
     * This runs only for configuration changes the activity is declared to handle itself; other
     * changes recreate the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
