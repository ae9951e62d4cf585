package com.dortano.feature.pdp.provider

import app.catalog2.ContentType2
import com.newrelic.agent.android.instrumentation.Instrumented
import app.prefetch.model.SeriesBundle

/**
 * Provides a label for a CTA button based on the type of content
 */
@Instrumented
interface WatchNowCtaLabelsProvider {
    /**
     * Returns the label, or a localisation key of the label, for the watch now CTA button
     *
     * Edge-case: when [shouldShowUpsellLabel] is true,
     * an upsell label is usually returned instead
     *
     * @param seriesBundle [SeriesBundle] in case the content type is [ContentType2.Series]; null otherwise
     */
    suspend fun getWatchNowCtaLabelKey(
        type: ContentType2?,
        shouldShowUpsellLabel: Boolean,
        isUpcoming: Boolean,
        isReplay: Boolean,
        isLive: Boolean,
        isContinueWatching: Boolean,
        seriesBundle: SeriesBundle?,
        contentSegments: List<String>?,
    ): String
}
