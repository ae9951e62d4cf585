/*
 * Holds one public static int, not final, so it can be reassigned at run time.
 */
package com.dortano.player.ui.hud.playlist;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlaylistHudStyleIds {
    public static int playlistHudStyleId = 2131624279;
}
