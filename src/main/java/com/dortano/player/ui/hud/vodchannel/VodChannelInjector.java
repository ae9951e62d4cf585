/*
 * VodChannelViewBase casts its component to this interface to inject a VodChannelHud.
 */
package com.dortano.player.ui.hud.vodchannel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VodChannelInjector {

    void injectVodChannel(VodChannelHud injected);
}
