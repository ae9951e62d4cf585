/*
 * Holds the same class name string as VodChannelHudTargetNameOne, in a public static field callers
 * may reassign.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodChannelHudTargetNameTwo {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.s";
}
