/*
 * Lets player code that only knows ImpressionSourceFactory create tile sources, by passing each
 * createSource call on to the assisted factory.
 */
package com.dortano.feature.browse.ui.player

import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.player.provider.PendingImpressionSource
import javax.inject.Inject

/**
 * Adapter enabling the [TilePlaybackSourceProvider] to be injectable via a
 * [ImpressionSourceFactory]
 */
public class TilePlaybackSourceProviderAdapter @Inject constructor(
    private val provider: TilePlaybackSourceProvider.TilePlaybackSourceProviderFactory,
) : ImpressionSourceFactory<TilePlaybackSource> {

    /**
     * Each call builds a new provider for the given source.
     */
    override fun createSource(source: TilePlaybackSource): PendingImpressionSource {
        return provider.create(source = source)
    }
}
