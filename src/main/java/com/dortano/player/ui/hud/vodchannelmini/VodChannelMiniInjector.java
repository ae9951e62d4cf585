/*
 * VodChannelMiniViewBase casts its component to this interface to inject a VodChannelMiniHud.
 */
package com.dortano.player.ui.hud.vodchannelmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VodChannelMiniInjector {

    void injectVodChannelMini(VodChannelMiniHud injected);
}
