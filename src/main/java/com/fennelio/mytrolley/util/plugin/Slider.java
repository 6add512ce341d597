package com.fennelio.mytrolley.util.plugin;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Slide-to-pay track. setProgress(0) puts the thumb back at the start so the user can slide again.
 */
public class Slider extends AppCompatSeekBar {

    public Slider(Context context) {
        super(context);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Slider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
