/*
 * Component contract that ChannelsBaseFragment calls to inject a ChannelsFragment's members.
 */
package com.dortano.feature.channels.ui;

public interface ChannelsFragmentInjector {
    void inject(ChannelsFragment fragment);
}
