package com.dortano.player.analytics.nba

import com.selnelix.domain.common.AssetAccessRight
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsEvent
import com.dortano.analytics.api.NextBestActionEventType

/**
 * Sealed class that represents the NBA events
 */
sealed class NbaEvent : AnalyticsEvent {
    /**
     * Represents an individual asset being clicked from within the NBA screen.
     * @property action - The [NextBestActionEventType] of the asset.
     * @property assetDetails - A [RailItemClickValues] with the details of the clicked asset.
     * @property position - the position of the clicked asset on the rail
     * @property hasTuneInBadging - a flag whether tune-in badging is shown on the clicked asset
     */
    data class NbaAssetClick(
        val action: NextBestActionEventType,
        val position: Int?,
        val assetDetails: RailItemClickValues,
        val hasTuneInBadging: Boolean,
    ) : NbaEvent()

    /**
     * Values of the clicked asset used by the analytics events.
     */
    data class RailItemClickValues(
        val sectionName: String,
        val showTitle: String,
        val linkName: String,
        val channel: String,
        val railName: String,
        val contentId: String,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val episodeAvailability: AssetAccessRight?,
        val contentType: ContentType,
        val genre: String,
        val genresAndSubgenres: String,
        val unboundId: String?,
        val tileType: String,
    )
}
