/*
 * Three immutable data classes under one sealed interface hold what a cast item shows, one class
 * per kind of content, so a when over CastMetadata can cover all three without an else branch. All
 * three share most fields: assetId, mediaType and videoInitiate are non-null in each, and isLinear
 * is a plain Boolean. They differ in which other fields are required and in a few fields of their
 * own. As data classes, two instances with equal fields compare equal, and copy() changes single
 * fields without rebuilding the rest.
 */
package app.cast.model

import java.time.Instant

/**
 * Display metadata of an item being cast ([CastSessionItem.castMetadata]): live (linear), event
 * (SLE) or on-demand. Written from its one builder, the legacy session item's `toPlaybackItem`
 * (player/legacy/mapper/SessionItemMapper.kt), which fills every field named here.
 */
sealed interface CastMetadata {

    /**
     * Of the three kinds, only this one requires title, subtitle, synopsis and programmeId. It is
     * also the only one with linearPlaybackContext, linearPlaybackUrl and the two cinema analytics
     * campaign fields. Like the on-demand kind, it requires channelName and carries the
     * classification fields.
     */
    data class CastLiveMetadata(
        val title: String,
        val imageUrl: String?,
        val isLinear: Boolean,
        val classification: String?,
        val classificationCodeSetList: List<String>?,
        val playlistTitle: String?,
        val playlistPosition: Int?,
        val playlistClipTotal: Int?,
        val genre: String?,
        val mediaType: String,
        val channelName: String,
        val channelLogoDarkUrl: String?,
        val channelLogoLightUrl: String?,
        val seriesName: String?,
        val assetId: String,
        val assetContentSegments: List<String>?,
        val videoInitiate: String,
        val startTime: Instant?,
        val gracenoteId: String?,
        val sectionNavigation: String?,
        val subtitle: String,
        val synopsis: String,
        val genreList: List<String>?,
        val genreCodeSetList: String?,
        val cinemaAnalyticsCampaignLabel: String?,
        val cinemaAnalyticsCampaignPlacement: String?,
        val seasonNumber: Int?,
        val programmeId: String,
        val linearPlaybackContext: String?,
        val linearPlaybackUrl: String?,
        val episodeNumber: Int?,
    ) : CastMetadata

    /**
     * This is the only kind where channelName may be null, and the only one carrying networkName
     * and offerStartTime. It has no classification fields, so code showing a classification has to
     * match one of the other two kinds.
     */
    data class CastEventMetadata(
        val title: String?,
        val imageUrl: String?,
        val isLinear: Boolean,
        val genre: String?,
        val genreList: List<String>?,
        val playlistTitle: String?,
        val playlistPosition: Int?,
        val playlistClipTotal: Int?,
        val genreCodeSetList: String?,
        val mediaType: String,
        val seriesName: String?,
        val assetId: String,
        val assetContentSegments: List<String>?,
        val channelName: String?,
        val channelLogoDarkUrl: String?,
        val channelLogoLightUrl: String?,
        val videoInitiate: String,
        val startTime: Instant?,
        val gracenoteId: String?,
        val sectionNavigation: String?,
        val programmeId: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val networkName: String?,
        val offerStartTime: Instant?,
    ) : CastMetadata

    /**
     * Adds seriesSynopsis, seriesId and vodSubtitle, all nullable, in place of the live kind's
     * subtitle and synopsis. Unlike the other two kinds it has neither genreList nor
     * genreCodeSetList, only the single genre.
     */
    data class CastVodMetadata(
        val title: String?,
        val imageUrl: String?,
        val isLinear: Boolean,
        val classification: String?,
        val classificationCodeSetList: List<String>?,
        val playlistTitle: String?,
        val playlistPosition: Int?,
        val playlistClipTotal: Int?,
        val genre: String?,
        val mediaType: String,
        val channelName: String,
        val channelLogoDarkUrl: String?,
        val channelLogoLightUrl: String?,
        val seriesName: String?,
        val assetId: String,
        val assetContentSegments: List<String>?,
        val videoInitiate: String,
        val startTime: Instant?,
        val gracenoteId: String?,
        val sectionNavigation: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val seriesSynopsis: String?,
        val seriesId: String?,
        val programmeId: String?,
        val vodSubtitle: String?,
    ) : CastMetadata
}
