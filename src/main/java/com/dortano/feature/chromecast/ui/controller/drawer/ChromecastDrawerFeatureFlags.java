/*
 * Reports the drawer feature as on, because isEnabled returns true unconditionally.
 */
package com.dortano.feature.chromecast.ui.controller.drawer;

public final class ChromecastDrawerFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
