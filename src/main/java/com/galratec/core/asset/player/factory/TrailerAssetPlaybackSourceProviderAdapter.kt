/*
 * Lets the player build a TrailerAssetPlaybackSourceProvider for each TrailerPlaybackSource;
 * createSource only passes the source to the assisted factory.
 */
package com.galratec.core.asset.player.factory

import app.playback.source.TrailerPlaybackSource
import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.player.provider.PendingImpressionSource

class TrailerAssetPlaybackSourceProviderAdapter(
    private val provider: TrailerAssetPlaybackSourceProvider.Factory,
) : ImpressionSourceFactory<TrailerPlaybackSource> {
    override fun createSource(
        source: TrailerPlaybackSource
    ): PendingImpressionSource {
        return provider.create(source)
    }
}
