/*
 * Reports the channels feature as on, because isEnabled returns true unconditionally.
 */
package com.dortano.feature.channels.ui;

public final class ChannelsFeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
