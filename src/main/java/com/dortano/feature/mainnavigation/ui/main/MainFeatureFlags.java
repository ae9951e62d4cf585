/*
 * Reports the feature as enabled; the result is a constant true.
 */
package com.dortano.feature.mainnavigation.ui.main;

public final class MainFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
