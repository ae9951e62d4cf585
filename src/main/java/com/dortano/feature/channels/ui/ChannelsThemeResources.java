package com.dortano.feature.channels.ui;

public final class ChannelsThemeResources {
    /**
     * Android theme resource id; it must match the generated resource table.
     */
    public static int themeResId = 2131623974;
}
