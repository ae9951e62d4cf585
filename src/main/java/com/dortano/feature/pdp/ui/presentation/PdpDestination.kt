package com.dortano.feature.pdp.ui.presentation

import com.newrelic.agent.android.instrumentation.Instrumented

import app.channel.events.AssetId

/**
 * Represents all the possible navigation routes available
 * in this feature.
 *
 */
@Instrumented
public sealed interface PdpDestination {

    /**
     * Represents navigation to the PDP screen for a specific asset.
     *
     * @property assetId the ID of the asset
     */
    public data class Pdp(
        val assetId: AssetId
    ) : PdpDestination

    /**
     * Represents navigation to the player screen for a specific asset.
     *
     * @property assetId the ID of the asset
     */
    public data class Player(
        val assetId: AssetId
    ) : PdpDestination

    /**
     * Represents navigation to the paywall screen for a specific asset.
     *
     * @property assetId the ID of the asset
     */
    public data class Paywall(
        val assetId: AssetId,
        val requiredContentSegments: List<String>?,
        val requiredAccountSegments: List<String>?
    ) : PdpDestination

    /**
     * Represents navigation to the playlist destination.
     *
     * @property atomId the ID of the atom item
     */
    public data class Playlist(val atomId: String) : PdpDestination
}
