// Stand-in for lzyzsd's CircleProgress ArcProgress (com.github.lzyzsd.circleprogress), which the
// Maven registry here does not serve. The app only finds this view in its layout and sets
// nothing on it, so the stand-in is a plain View that layouts can inflate.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
