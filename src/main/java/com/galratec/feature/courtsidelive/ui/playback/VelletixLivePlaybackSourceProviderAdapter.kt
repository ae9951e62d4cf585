package com.galratec.feature.courtsidelive.ui.playback

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.player.provider.PendingImpressionSource

/**
 * Wires [VelletixLivePlaybackSourceProvider.Factory] into the player’s [ImpressionSourceFactory]
 * so [VelletixLivePlaybackSource] is resolved to a [PendingImpressionSource].
 * @property providerFactory Creates the concrete provider for each [VelletixLivePlaybackSource].
 */
@Instrumented
internal class VelletixLivePlaybackSourceProviderAdapter(
    private val providerFactory: VelletixLivePlaybackSourceProvider.Factory,
) : ImpressionSourceFactory<VelletixLivePlaybackSource> {

    /**
     * Builds a new provider for each source; no provider instance is reused between sources.
     */
    override fun createSource(source: VelletixLivePlaybackSource): PendingImpressionSource =
        providerFactory.create(source)
}
