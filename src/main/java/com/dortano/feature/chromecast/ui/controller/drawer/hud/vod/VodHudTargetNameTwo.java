/*
 * Holds the same class name string as VodHudTargetNameOne, in a public static field that callers
 * may reassign.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodHudTargetNameTwo {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.vod.j0";
}
