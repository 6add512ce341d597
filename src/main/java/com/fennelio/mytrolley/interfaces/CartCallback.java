/*
 * Declares two no-argument callbacks that implementers must supply: onUpdateScreen and
 * clearPromoCode.
 */
package com.fennelio.mytrolley.interfaces;

public interface CartCallback {
    void onUpdateScreen();

    void clearPromoCode();
}
