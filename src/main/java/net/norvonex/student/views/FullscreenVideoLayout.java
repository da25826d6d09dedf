package net.norvonex.student.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.IOException;

import net.norvonex.common.Defs;
import net.norvonex.student.DownloadTask;

/**
 * A video player that fills its host activity's screen: a VideoView with a play/pause button in
 * the bottom left corner and, for a video from the server, a download button in the bottom right
 * corner that saves it through DownloadTask. The video starts by itself when autoplay is set.
 */
public class FullscreenVideoLayout extends RelativeLayout {

    private VideoView videoView;
    private ImageButton btnPlayPause;
    private Button btnDownload;
    private boolean shouldAutoplay;
    private Uri videoUri;

    public FullscreenVideoLayout(Context context) {
        this(context, null);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        LayoutParams videoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoParams.addRule(CENTER_IN_PARENT);
        addView(videoView, videoParams);

        btnPlayPause = new ImageButton(context);
        btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
        btnPlayPause.setBackgroundColor(0x80000000);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(ALIGN_PARENT_LEFT);
        addView(btnPlayPause, buttonParams);

        btnDownload = new Button(context);
        btnDownload.setText("Download");
        btnDownload.setTextColor(Color.WHITE);
        btnDownload.setBackgroundColor(0x80000000);
        LayoutParams downloadParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        downloadParams.addRule(ALIGN_PARENT_BOTTOM);
        downloadParams.addRule(ALIGN_PARENT_RIGHT);
        addView(btnDownload, downloadParams);

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    videoView.start();
                    btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
                }
            }
        });
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadTask(getContext(), videoUri.toString());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                btnPlayPause.setImageResource(android.R.drawable.ic_media_play);
            }
        });
    }

    /**
     * Hides the activity's status bar, so the video has the whole screen.
     */
    public void setActivity(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    /**
     * Plays the video at the address setting's form of the URI; a downloaded file (a file URI)
     * offers no download.
     */
    public void setVideoURI(Uri uri) throws IOException {
        videoUri = uri;
        btnDownload.setVisibility("file".equals(uri.getScheme()) ? GONE : VISIBLE);
        videoView.setVideoURI(Uri.parse(Defs.serverAddress(uri.toString())));
        if (shouldAutoplay) {
            videoView.start();
            btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        }
    }
}
