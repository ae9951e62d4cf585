/*
 * Holds three mutable int values; resIdB and resIdC equal resIdLy and resIdLz in VodChannelIds.
 */
package com.dortano.player.ui.hud.vodchannelmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodChannelMiniIds {

    public static int resIdA = 2131427548;

    public static int resIdB = 2131428232;

    public static int resIdC = 2131428353;
}
