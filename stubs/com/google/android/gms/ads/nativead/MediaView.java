package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): serves no ad. */
public class MediaView extends FrameLayout {

    /**
     * Shows no media, only an empty FrameLayout.
     */
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
