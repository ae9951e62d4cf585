/*
 * Reports the legacy feature as on, because isEnabled returns true unconditionally.
 */
package com.dortano.feature.channels.ui.legacy;

public final class LegacyLorbeRioFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
