/*
 * Holds three non-final static ints; the second and third equal linearHudId34 and linearHudId35.
 */
package com.dortano.player.ui.hud.linearmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LinearMiniHudIds {
    public static int linearMiniHudId1 = 2131427548;

    public static int linearMiniHudId2 = 2131428232;

    public static int linearMiniHudId3 = 2131428353;
}
