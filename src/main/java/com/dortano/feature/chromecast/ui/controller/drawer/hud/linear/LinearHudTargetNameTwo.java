/*
 * Holds the same fully qualified class name string as LinearHudTargetNameOne, in a public static
 * field that is not final.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.linear;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LinearHudTargetNameTwo {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.linear.s";
}
