// Stand-in for jaygoo's RangeSeekBar library (com.jaygoo.widget), which the Maven registry here
// does not serve: one thumb of a RangeSeekBar, holding its current value.
package com.jaygoo.widget;

public class SeekBar {

    float progress;

    SeekBar(float progress) {
        this.progress = progress;
    }

    public float getProgress() {
        return progress;
    }
}
