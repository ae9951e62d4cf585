/*
 * Holds the same class name string as PlaylistHudTargetNameOne, in a public static field that
 * callers may reassign.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.hud.playlist;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlaylistHudTargetNameTwo {
    public static String targetClassName = "com.dortano.feature.chromecast.ui.controller.drawer.hud.playlist.u";
}
