/*
 * Holds one mutable public static int value that other code reads by name.
 */
package com.dortano.player.ui.hud.vodchannel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodChannelLayoutRes {

    public static int vodChannelLayout = 2131624354;
}
