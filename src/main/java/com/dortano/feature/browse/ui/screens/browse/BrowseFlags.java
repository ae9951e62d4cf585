/*
 * Reports a fixed state: isEnabled returns true unconditionally.
 */
package com.dortano.feature.browse.ui.screens.browse;

public final class BrowseFlags {
    public static boolean isEnabled() {
        return true;
    }
}
