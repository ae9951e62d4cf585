/*
 * Builds the analytics context data for one browse tile and the rail that holds it, from the
 * tile's tracking metadata, genres, channel, titles and badge, plus the rail's title and id. Most
 * free-text values pass through sanitizeKey before they are put. The live-badge feature flag is
 * read on each call, so the badging value follows the flag's state at that moment.
 */
package com.dortano.feature.browse.analytics

import app.catalog.model.CatalogueLinkRail
import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import app.catalog.model.contentSegments
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextData
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey

class BrowseAnalyticsAssetAttributesProvider(private val featureFlags: FeatureFlags) {
    suspend fun getAssetAttributes(
        tile: Content,
        rail: RailDefinition
    ): ContextData {

        // This when is an expression with no else branch, so it must cover every RailDefinition
        // subtype; adding a new rail type needs a branch here before it compiles.
        val railTitle = when (rail) {
            is CollectionRail -> rail.title
            is CatalogueLinkRail -> rail.title
        }

        return buildContextData {
            put(AnalyticsField.ContentId, tile.trackingMetadata.boundId)
            put(AnalyticsField.SeriesId, tile.seriesId())
            // Segments are joined with commas and then lowercased as a whole, e.g. segments
            // rendering as "Free" and "Premium" become "free,premium".
            put(
                AnalyticsField.EpisodeAvailability,
                tile.contentSegments().joinToString(",").lowercase()
            )
            put(AnalyticsField.Genre, tile.genresAndSubGenres())
            put(AnalyticsField.Channel, tile.channelName()?.sanitizeKey())
            put(AnalyticsField.ProgramType, tile.genre()?.sanitizeKey())
            put(AnalyticsField.ShowTitle, tile.titleForAnalytics?.sanitizeKey())
            put(
                AnalyticsField.Badging,
                tile.tileBadgeKey(
                    hasLiveBadge = featureFlags.isEnabled(FeatureFlag2.CollectionLiveBadge),
                )
            )
            put(AnalyticsField.Rail, railTitle?.sanitizeKey())
            put(AnalyticsField.RailId, rail.id.value.sanitizeKey())
            put(AnalyticsField.VideoTitle, tile.seasonEpisodeKey)
            put(AnalyticsField.UnboundId, tile.trackingMetadata.unboundId)
        }
    }
}
