package net.norvonex.student;

import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;

import net.norvonex.student.views.FullscreenVideoLayout;

/**
 * Plays a downloaded video full screen: the file at the "Uri" extra (a plain path), with the
 * "title" extra as the screen's title.
 */
public class VideoViewOffline extends MasterActivity {

    private FullscreenVideoLayout videoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        videoLayout = new FullscreenVideoLayout(this);
        setContentView(videoLayout);
        videoLayout.setActivity(this);
        videoLayout.setShouldAutoplay(true);
        try {
            videoLayout.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra("Uri"))));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
