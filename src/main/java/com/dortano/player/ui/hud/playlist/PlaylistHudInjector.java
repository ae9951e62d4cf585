/*
 * Receives the PlaylistHudView that PlaylistHudLayoutBase.injectOnce hands over for injection.
 */
package com.dortano.player.ui.hud.playlist;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PlaylistHudInjector {
    void injectPlaylistHud(PlaylistHudView playlistHudView);
}
