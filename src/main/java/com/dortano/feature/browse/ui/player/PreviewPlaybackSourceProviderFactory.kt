/*
 * Adapts the carousel preview provider factory to the generic ImpressionSourceFactory, so
 * impression code can build pending sources from CarouselPreviewSource values.
 */
package com.dortano.feature.browse.ui.player

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.provider.ImpressionSourceFactory
import com.dortano.player.provider.PendingImpressionSource

@Instrumented
public class PreviewPlaybackSourceProviderFactory(
    private val provider: ShowcaseCarouselPreviewPlaybackSourceProvider.ShowcaseCarouselPreviewPlaybackSourceProviderFactory
) : ImpressionSourceFactory<CarouselPreviewSource> {

    /**
     * Each call delegates straight to the injected factory with the same source and keeps nothing
     * between calls.
     */
    override fun createSource(source: CarouselPreviewSource): PendingImpressionSource =
        provider.create(source)
}
