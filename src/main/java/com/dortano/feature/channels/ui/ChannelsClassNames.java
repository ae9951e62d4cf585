/*
 * Holds a fully qualified class name as a plain static string.
 */
package com.dortano.feature.channels.ui;

public final class ChannelsClassNames {
    public static String channelsClassName = "com.dortano.feature.channels.ui.y";
}
