/*
 * VodHudViewBase casts its component to this interface to inject a VodHud.
 */
package com.dortano.player.ui.hudv2.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VodHudInjector {

    void injectVodHud(VodHud injected);
}
