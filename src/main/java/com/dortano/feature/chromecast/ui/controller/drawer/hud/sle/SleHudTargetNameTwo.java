/*
 * Holds the same class name string as SleHudTargetNameOne, in a public static field that callers
 * may reassign.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.sle;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class SleHudTargetNameTwo {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.sle.x";
}
