/*
 * A static setter that stores a VodHudPresenter factory into a VodHud, overwriting any earlier
 * value.
 */
package com.dortano.player.ui.hudv2.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodHudInjections {

    public static void setPresenter(VodHud injected, VodHudPresenter.Factory presenterFactory) {
        injected.presenterFactory = presenterFactory;
    }
}
