/*
 * Holds a fully qualified class name from this same package in a public static field that is not
 * final.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class VodChannelHudTargetNameOne {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.vodchannel.s";
}
