package com.dortano.feature.pdp.ui.presentation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.models.PlaybackSource
import com.dortano.ui.arch.NavigationIntent

import app.catalog2.ContentMarker
import app.channel.events.AssetId

/**
 * Represents a navigation action that takes a user to another
 * destination in the application.
 *
 */
@Instrumented
public sealed interface PdpAction : NavigationIntent {

    /**
     * Represents a navigation action that takes a user to a PDP screen
     *
     * @property tile Minimum data to open PDP
     */
    public data class OpenPdp(
        val tile: ContentMarker
    ) : PdpAction

    /**
     * Navigates to a channel identified by its service key.
     */
    public data class OpenChannel(
        val serviceKey: String
    ) : PdpAction

    /**
     * Opens the paywall for an asset; null segment lists mean no requirement was supplied for that
     * kind.
     */
    public data class OpenUpsellPaywall(
        val assetId: AssetId,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?
    ) : PdpAction

    /**
     * Starts playback from the given source.
     */
    public data class OpenPlayer(
        val playbackSource: PlaybackSource
    ): PdpAction

    /**
     * Opens a playlist built from a rail, identified by its atom id.
     */
    public data class OpenPlaylist(
        val atomId: String,
    ) : PdpAction

    /**
     * Leaves the PDP screen.
     */
    public data object Close : PdpAction
}
