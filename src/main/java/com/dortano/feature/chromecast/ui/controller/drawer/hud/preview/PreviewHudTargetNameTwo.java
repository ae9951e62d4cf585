/*
 * Holds the same class name string as PreviewHudTargetNameOne, in a public static field that
 * callers may reassign.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.preview;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PreviewHudTargetNameTwo {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.preview.s";
}
