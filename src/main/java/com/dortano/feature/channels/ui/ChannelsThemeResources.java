package com.dortano.feature.channels.ui;

import resources.R;

public final class ChannelsThemeResources {
    /**
     * The legacy channels screen's layout (channels_refactor_fragment), which its fragment inflates.
     */
    public static int themeResId = R.layout.channels_refactor_fragment;
}
