/*
 * Declares pause and resume hooks; the fragment above implements both as no-ops.
 */
package com.fennelio.mytrolley.interfaces;

public interface FragmentLifecycle {

    void onPauseFragment();

    void onResumeFragment();
}
