/*
 * Assigns a navigation handler for ChannelsEvent into a ChannelsFragment's navigator field.
 */
package com.dortano.feature.channels.ui;

import com.dortano.ui.arch.NavigationHandler;

public final class LorbeRioFragmentInjector {

    public static void setPresenter(ChannelsFragment fragment, NavigationHandler<ChannelsEvent> nav) {
        fragment.navigator = nav;
    }
}
