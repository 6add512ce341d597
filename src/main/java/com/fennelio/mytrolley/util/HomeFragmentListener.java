package com.fennelio.mytrolley.util;

/**
 * Host of a HomeFragment, passed to its constructor. It declares no callbacks.
 */
public interface HomeFragmentListener {
}
