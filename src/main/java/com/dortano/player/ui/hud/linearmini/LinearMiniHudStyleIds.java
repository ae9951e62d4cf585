/*
 * Holds one non-final static int, readable and writable from any code.
 */
package com.dortano.player.ui.hud.linearmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LinearMiniHudStyleIds {
    public static int linearMiniHudStyleId = 2131624112;
}
