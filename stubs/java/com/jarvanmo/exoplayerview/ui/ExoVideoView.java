package com.jarvanmo.exoplayerview.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the video player view the home screen shows its promo video in (the player
 * library is not served by Maven Central): the framework's VideoView.
 */
public class ExoVideoView extends VideoView {
    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
