/*
 * Adapts the assisted-injection factory to ImpressionSourceFactory, so each source given to
 * createSource is handed to a new MinimalPlaybackSourceProvider.
 */
package com.dortano.player.minimalplaybackdata

import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.player.provider.PendingImpressionSource

public class MinimalPlaybackProviderFactory(
    private val provider: MinimalPlaybackSourceProvider.MinimalPlaybackSourceProviderFactory,
) : ImpressionSourceFactory<MinimalPlaybackSource> {
    override fun createSource(source: MinimalPlaybackSource): PendingImpressionSource {
        return provider.create(source)
    }
}
