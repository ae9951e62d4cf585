/*
 * Holds a fully qualified class name from this same package in a public static field that is not
 * final.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.preview;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PreviewHudTargetNameOne {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.preview.s";
}
