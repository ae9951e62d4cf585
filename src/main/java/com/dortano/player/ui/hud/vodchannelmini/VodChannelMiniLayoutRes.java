/*
 * Holds one mutable public static int value that other code reads by name.
 */
package com.dortano.player.ui.hud.vodchannelmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodChannelMiniLayoutRes {

    public static int vodChannelMiniLayout = 2131624356;
}
