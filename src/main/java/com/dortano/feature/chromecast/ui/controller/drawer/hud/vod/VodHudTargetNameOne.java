/*
 * Holds a fully qualified class name from this same package in a public static field that is not
 * final.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vod;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodHudTargetNameOne {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.vod.j0";
}
