/*
 * Stores the same class name string that ChannelsClassNames holds.
 */
package com.dortano.feature.channels.ui;

public final class ChannelsEntryPoints {

    public static String channelsClassName = "com.dortano.feature.channels.ui.y";
}
