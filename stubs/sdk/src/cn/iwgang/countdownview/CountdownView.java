// Stand-in for iwgang's CountdownView (cn.iwgang.countdownview), which the Maven registry here
// does not serve. The app only finds this view in its layout and never starts a countdown, so
// the stand-in is a plain View that layouts can inflate.
package cn.iwgang.countdownview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CountdownView extends View {

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
