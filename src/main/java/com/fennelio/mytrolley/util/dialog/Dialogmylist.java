package com.fennelio.mytrolley.util.dialog;

import android.app.Activity;

/**
 * Information dialog of the grocery list screens: the message and an OK button, with no heading
 * and no callback.
 */
public class Dialogmylist extends SingleBtnDialog {

    private Dialogmylist(Activity activity) {
        super(activity);
        setHeading("");
    }

    public static Dialogmylist with(Activity activity) {
        return new Dialogmylist(activity);
    }
}
