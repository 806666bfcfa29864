package com.mklimek.frameviedoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Stand-in for the video view a lens option's info video plays in (the library is not served by
 * Maven Central): the framework's VideoView.
 */
public class VideoViewImpl extends VideoView {
    public VideoViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
