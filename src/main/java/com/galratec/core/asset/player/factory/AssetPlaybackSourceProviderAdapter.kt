/*
 * Lets the player build an AssetPlaybackSourceProvider for each AssetPlaybackSource by handing the
 * source to the assisted factory, with no other work.
 */
package com.galratec.core.asset.player.factory

import app.playback.source.AssetPlaybackSource
import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.player.provider.PendingImpressionSource

class AssetPlaybackSourceProviderAdapter(
    private val provider: AssetPlaybackSourceProvider.Factory,
) : ImpressionSourceFactory<AssetPlaybackSource> {
    override fun createSource(
        source: AssetPlaybackSource
    ): PendingImpressionSource {
        return provider.create(source)
    }
}
