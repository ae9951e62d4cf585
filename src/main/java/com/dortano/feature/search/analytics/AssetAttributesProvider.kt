/*
 * Turns one catalog Content tile into a ContextData of analytics fields for a search selection,
 * with one put per field inside a single buildContextData block. Most values come from
 * browse-analytics extension functions on the tile. Text fields that may be absent go through
 * sanitizeKey only when present, so a null value stays null.
 */
package com.dortano.feature.search.analytics

import app.catalog.model.Content
import app.catalog.model.contentSegments
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.feature.browse.analytics.channelName
import com.dortano.feature.browse.analytics.genre
import com.dortano.feature.browse.analytics.genresAndSubGenres
import com.dortano.feature.browse.analytics.seasonEpisodeKey
import com.dortano.feature.browse.analytics.seriesId
import com.dortano.feature.browse.analytics.titleForAnalytics
import com.dortano.feature.browse.analytics.tuneInBadging

class AssetAttributesProvider() {
    suspend fun buildAttributes(tile: Content): ContextData {
        return buildContextData {
            // ContentId takes the bound id from trackingMetadata, while the unbound id from the
            // same metadata is put separately under UnboundId further down.
            put(AnalyticsField.ContentId, tile.trackingMetadata.boundId)
            put(AnalyticsField.SeriesId, tile.seriesId())
            // The segments are joined with commas and the whole string is lowercased, so segments
            // Free and Premium give "free,premium".
            put(
                AnalyticsField.EpisodeAvailability,
                tile.contentSegments()
                    .joinToString(",")
                    .lowercase()
            )
            put(
                AnalyticsField.Genre,
                tile.genresAndSubGenres()
            )
            put(
                AnalyticsField.Channel,
                tile.channelName()
                    ?.sanitizeKey()
            )
            put(
                AnalyticsField.ProgramType,
                tile.genre()
                    ?.sanitizeKey()
            )
            put(
                AnalyticsField.ShowTitle,
                tile.titleForAnalytics?.sanitizeKey()
            )
            put(
                AnalyticsField.Badging,
                tile.tuneInBadging
            )
            put(
                AnalyticsField.VideoTitle,
                tile.seasonEpisodeKey
            )
            put(
                AnalyticsField.UnboundId,
                tile.trackingMetadata.unboundId
            )
            // LinkName and SearchTermSelected both get the same sanitized raw title, not the
            // titleForAnalytics value used for ShowTitle.
            put(
                AnalyticsField.LinkName,
                tile.title?.sanitizeKey()
            )
            put(
                AnalyticsField.SearchTermSelected,
                tile.title?.sanitizeKey()
            )
        }
    }
}
