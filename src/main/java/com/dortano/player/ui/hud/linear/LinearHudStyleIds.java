/*
 * Holds one static int that is non-final, so any code may reassign it.
 */
package com.dortano.player.ui.hud.linear;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LinearHudStyleIds {
    public static int linearHudStyleId = 2131624110;
}
