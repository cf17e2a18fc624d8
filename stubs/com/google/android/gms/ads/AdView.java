/*
 * Stand-in for Google Mobile Ads, whose ad server can't be reached from this build.
 * The banner, a plain empty view that a layout can inflate.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
