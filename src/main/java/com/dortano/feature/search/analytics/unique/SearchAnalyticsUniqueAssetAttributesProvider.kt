/*
 * Builds the analytics attributes for one search result tile. Each value is read from the tile
 * through an extension property or function and stored under its own analytics field in a single
 * context data. Some string values pass through sanitizeKey before they are stored, and others go
 * in unchanged. The invoke call suspends, so it must run inside a coroutine.
 */
package com.dortano.feature.search.analytics.unique

import app.catalog2.ContentMarker
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.feature.search.analytics.channelName
import com.dortano.feature.search.analytics.contentKey
import com.dortano.feature.search.analytics.contentTypeForAnalytics
import com.dortano.feature.search.analytics.genre
import com.dortano.feature.search.analytics.genresAndSubGenres
import com.dortano.feature.search.analytics.matchReason
import com.dortano.feature.search.analytics.seriesId
import com.dortano.feature.search.analytics.titleForAnalytics
import com.dortano.feature.search.analytics.tuneInBadging
import tiles.boundId
import tiles.contentSegments
import tiles.title
import tiles.unboundId

internal class SearchAnalyticsUniqueAssetAttributesProvider {
    suspend operator fun invoke(tile: ContentMarker): ContextData = buildContextData {
        put(AnalyticsField.ContentId, tile.boundId)
        put(AnalyticsField.SeriesId, tile.seriesId())
        // The segments are joined with commas and lowercased, so a tile with segments ["Full",
        // "Clip"] gives "full,clip". When the tile has no segments, the value is null.
        put(AnalyticsField.EpisodeAvailability, tile.contentSegments?.joinToString(separator = ",")?.lowercase())
        put(AnalyticsField.Genre, tile.genresAndSubGenres())
        // sanitizeKey runs only when a channel name exists. A missing name is put as null.
        put(AnalyticsField.Channel, tile.channelName()?.let { sanitizeKey(raw = it) })
        put(AnalyticsField.ProgramType, tile.genre()?.let { sanitizeKey(raw = it) })
        put(AnalyticsField.ShowTitle, tile.titleForAnalytics()?.let { sanitizeKey(raw = it) })
        put(AnalyticsField.Badging, tile.tuneInBadging())
        // VideoTitle takes the tile's contentKey, not one of its titles.
        put(AnalyticsField.VideoTitle, tile.contentKey())
        put(AnalyticsField.UnboundId, tile.unboundId)
        // The same sanitized tile title is written here and again under SearchTermSelected.
        put(AnalyticsField.LinkName, tile.title?.let { sanitizeKey(raw = it) })
        put(AnalyticsField.ContentType, sanitizeKey(tile.contentTypeForAnalytics()))
        put(AnalyticsField.SearchTermSelected, tile.title?.let { sanitizeKey(raw = it) })
        put(AnalyticsField.SearchType, tile.matchReason()?.let { sanitizeKey(raw = it) })
    }
}
