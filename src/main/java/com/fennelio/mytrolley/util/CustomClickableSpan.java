package com.fennelio.mytrolley.util;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable part of a text that reports its button type to an {@link OnClick} listener.
 */
public class CustomClickableSpan extends ClickableSpan {

    private final int btnType;
    private final OnClick onClick;

    public CustomClickableSpan(int btnType, OnClick onClick) {
        this.btnType = btnType;
        this.onClick = onClick;
    }

    @Override
    public void onClick(View widget) {
        if (onClick != null) {
            onClick.actionPerformed(btnType);
        }
    }

    public interface OnClick {
        void actionPerformed(int btnType);
    }
}
