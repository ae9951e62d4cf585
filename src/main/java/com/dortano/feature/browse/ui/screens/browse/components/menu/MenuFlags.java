/*
 * isEnabled returns the constant true, so callers never see it off.
 */
package com.dortano.feature.browse.ui.screens.browse.components.menu;

public final class MenuFlags {
    public static boolean isEnabled() {
        return true;
    }
}
