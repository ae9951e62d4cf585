/*
 * Adapts the shared CTA set resolver to channel tiles. It passes no content id and no subscription
 * flag, and it re-tags every reported error with this tile's id and the Channels context.
 */
package com.dortano.feature.channels.ui

import com.dortano.feature.ctasets.resolveCtaSets
import ctamodels.CallToAction
import ctamodels.CtaSetContext
import ctamodels.CtaSetError

/**
 * Resolves CTA sets for a tile and selects the first CTA, or null when the map is empty.
 */
internal fun Map<String, List<CallToAction>>.selectCtaSet(
    tileId: String,
    ctaSetRenderHint: String?,
    isCtaSetRenderHintReportEnabled: Boolean,
    isRemoveFromContinueWatchingEnabled: Boolean,
    onReportCtaSetError: (tileId: String, error: CtaSetError, context: CtaSetContext) -> Unit,
): CallToAction? {
    // The resolver runs before the emptiness check, so any errors it reports are forwarded even
    // when an empty receiver map makes the result null.
    val resolved = resolveCtaSets(
        ctaSetsMap = this,
        tileId = tileId,
        isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
        isRemoveFromContinueWatchingEnabled = isRemoveFromContinueWatchingEnabled,
        contentId = null,
        ctaSetRenderHint = ctaSetRenderHint,
        subscriptionsEnabled = null,
        onReportCtaSetError = { _, ctaSetError ->
            onReportCtaSetError(tileId, ctaSetError, CtaSetContext.Channels)
        },
    )
    return if (isEmpty()) null else resolved.firstOrNull()
}
