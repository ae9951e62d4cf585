/*
 * Declares one suspend entry point for reporting that an item on a product details page was
 * shared, with its identifiers, title and optional classification fields.
 */
package com.dortano.pdp.analytics.handler

import badging.BadgingInfo
import badging.BadgingType
import badging.ContentType

interface PdpSocialShareAnalyticsHandler {
    suspend fun trackShare(
        title: String,
        boundId: String,
        unboundId: String,
        itemAccessRight: BadgingType?,
        contentType: ContentType?,
        genresAndSubGenres: String?,
        channel: String?,
        genre: String?,
        badging: BadgingInfo?,
        videoTitle: String?,
    )
}
