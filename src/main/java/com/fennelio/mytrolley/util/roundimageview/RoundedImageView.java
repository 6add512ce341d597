package com.fennelio.mytrolley.util.roundimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose image is clipped to rounded corners. The corner radius comes from the layout's
 * android:radius, 8dp when it is not set. A radius of at least half the view's smaller side gives
 * a round (or pill-shaped) image.
 */
public class RoundedImageView extends AppCompatImageView {

    private static final int DEFAULT_RADIUS_DP = 8;

    private float cornerRadius;

    public RoundedImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_RADIUS_DP,
                context.getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius});
            cornerRadius = a.getDimension(0, cornerRadius);
            a.recycle();
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int width = view.getWidth();
                int height = view.getHeight();
                float radius = Math.min(cornerRadius, Math.min(width, height) / 2f);
                outline.setRoundRect(0, 0, width, height, radius);
            }
        });
        setClipToOutline(true);
    }
}
