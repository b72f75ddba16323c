/*
 * Attaches a media controller, sets the video from the url extra and starts playback at once;
 * onDestroy stops it.
 */
package com.lc.qisen.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lc.qisen.R;
import com.lc.qisen.base.BaseActivity;
import com.fenrilio.helper.bound.BoundView;

/**
 * Plays the video at the "url" extra, with the standard play/pause and seek controls.
 */
public class VideoActivity extends BaseActivity {

    @BoundView(R.id.video_view)
    private VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setTitleName("视频");
        video_view.setMediaController(new MediaController(this));
        // Uri.parse throws on a null string, so the screen needs the url extra to open.
        video_view.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        video_view.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped when the screen goes away.
        video_view.stopPlayback();
    }
}
