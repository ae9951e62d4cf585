/*
 * Holds one fully qualified class name, in this same package, as a public static field that is not
 * final.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.linear;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LinearHudTargetNameOne {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.linear.s";
}
