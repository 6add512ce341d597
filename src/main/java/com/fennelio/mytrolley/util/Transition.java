/*
 * Starts or finishes activities, then calls overridePendingTransition so the app's slide
 * animations replace the system default. Each method first runs startActivity,
 * startActivityForResult or finish, and only then sets the animation pair. The private intent
 * helper adds the extras only when a bundle is given.
 */
package com.fennelio.mytrolley.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fennelio.mytrolley.R;

/**
 * Starts and leaves screens with the app's slide animations. "transit" finishes the caller,
 * "NoKill" and "startActivity" keep it on the stack, "exit" and "transitBack" finish it with the
 * backward slide. A null bundle means no extras.
 */
public class Transition {

    /**
     * The animation is set before finish(), right after starting the new screen. No extras are
     * passed.
     */
    public static void transit(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        activity.finish();
    }

    /**
     * Same as the four-argument version with animate set to true.
     */
    public static void transitNoKill(Activity activity, Class<?> target, Bundle extras) {
        transitNoKill(activity, target, true, extras);
    }

    /**
     * With animate false, no override is made, so the platform's default transition plays.
     */
    public static void transitNoKill(Activity activity, Class<?> target, boolean animate, Bundle extras) {
        activity.startActivity(intent(activity, target, extras));
        if (animate) {
            activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    /**
     * Uses the bottom_up and stay animations instead of the sideways slide; the caller is not
     * finished.
     */
    public static void transitNoKillDownToUP(Activity activity, Class<?> target, Bundle extras) {
        activity.startActivity(intent(activity, target, extras));
        activity.overridePendingTransition(R.anim.bottom_up, R.anim.stay);
    }

    public static void transitForResult(Activity activity, Class<?> target, int requestCode, Bundle extras) {
        transitForResult(activity, intent(activity, target, extras), requestCode);
    }

    /**
     * The result returns to this activity's onActivityResult with the same requestCode.
     */
    public static void transitForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Same behaviour as transitNoKill with null extras.
     */
    public static void startActivity(Activity activity, Class<?> target) {
        activity.startActivity(new Intent(activity, target));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Opens the target as the only screen of the task.
     */
    public static void startActivity1(Activity activity, Class<?> target) {
        // CLEAR_TASK removes the task's existing activities, so the caller's own finish() below
        // changes nothing more on the stack.
        Intent intent = new Intent(activity, target);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        activity.finish();
    }

    /**
     * Unlike the forward methods, finish() comes first and the reverse slide is set after it.
     */
    public static void exit(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public static void transitBack(Activity activity) {
        exit(activity);
    }

    /**
     * Extras are copied into the intent with putExtras.
     */
    private static Intent intent(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
