/*
 * Component contract that LegacyLorbeRioHiltFragment calls to inject a LegacyChannelsFragment's
 * members.
 */
package com.dortano.feature.channels.ui.legacy;

public interface LegacyLorbeRioFragmentInjector {
    void inject(LegacyChannelsFragment fragment);
}
