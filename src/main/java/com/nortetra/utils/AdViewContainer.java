package com.nortetra.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place an ad is shown in; the app shows none, so it stays empty.
 */
public class AdViewContainer extends FrameLayout {

    public AdViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
