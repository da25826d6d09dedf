package net.norvonex.student.views;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.io.IOException;

/**
 * A video player that fills its host activity's screen: a VideoView with a play/pause button in
 * the bottom left corner. The video starts by itself when autoplay is set.
 */
public class FullscreenVideoLayout extends RelativeLayout {

    private VideoView videoView;
    private ImageButton btnPlayPause;
    private boolean shouldAutoplay;

    public FullscreenVideoLayout(Context context) {
        this(context, null);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);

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

    public void setVideoURI(Uri uri) throws IOException {
        videoView.setVideoURI(uri);
        if (shouldAutoplay) {
            videoView.start();
            btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
        }
    }
}
