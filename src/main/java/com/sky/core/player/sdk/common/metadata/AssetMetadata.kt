/*
 * Holds mutable descriptive metadata for a playable asset in a sealed base class, where every
 * constructor parameter has a default so a subclass can set only the fields it knows and override
 * the five open properties. Nested enums pair each choice with its string form, and nested data
 * classes group series and sports details into one nullable field each.
 */
package com.sky.core.player.sdk.common.metadata

import java.util.Date

/**
 * Content metadata describing a playable asset.
 */
sealed class AssetMetadata(
    var genre: String = UNKNOWN_GENRE,
    var subGenre: List<String> = emptyList(),
    var videoQuality: String? = null,
    var networkName: String? = null,
    var subBrandName: String? = null,
    var programmeBrand: String? = null,
    var formatId: String? = null,
    var isAvailableOverLinearTV: BinaryChoice? = null,
    var graceId: String? = null,
    // series and season related metadata
    var seriesMetadata: SeriesMetadata? = null,
    var sportsMetadata: SportsMetadata? = null,
    var videoStatus: VideoStatus? = null,
    var videoGtm: String? = null,
    var contentType: String? = null,
    var subType: SubType = SubType.None,
    var isFullEpisode: Boolean? = null,
    var videoExperience: String? = null,
    var videoInitiate: String = "N/A",
    var videoInitialized: String? = null,
    var entitlement: String? = null,
    var isFromBackground: Boolean? = null,
    var eventType: String? = null,
    var videoCuration: VideoCuration? = null,
    var videoSponsor: String? = null,
    var tvAirdate: Date? = null,
    var durationInMilliseconds: Long? = null,
    var studioName: String? = null,
    var language: String? = null,
    open var channelName: String? = null,
    open var videoScreen: String? = null,
    open var videoCallSign: String? = null,
    open var videoMvpd: String? = null,
    open var videoClipType: String? = null,
    var onDomain: Boolean? = null,
    var contentMediaType: String? = null,
    var contentDistributionModel: String? = null
) {

    /**
     * Not a constructor parameter, so it can only be assigned after the object is built.
     */
    var name: String = ""

    /**
     * Binary choice values for use with some metadata
     */
    enum class BinaryChoice(val type: String) {
        Y("Y"),
        N("N");
    }


    /**
     * Text fields default to empty strings but episode and season numbers default to null, so an
     * unset number stays distinct from zero.
     */
    data class SeriesMetadata(
        var seriesName: String? = "",
        var episodeTitle: String? = "",
        var episodeNumber: Int? = null,
        var seasonNumber: Int? = null,
        var episodeId: String? = "",
        var seriesId: String? = ""
    )

    data class SportsMetadata(
        var category: String? = null,
        var league: String? = null
    )


    /**
     * Video access tier values
     */
    enum class VideoStatus(val type: String) {
        /**
         * Each constant carries its lowercase, hyphenated text in type; for example, PremiumPlus
         * maps to premium-plus.
         */
        Free("free"),
        Premium("premium"),
        PremiumPlus("premium-plus"),
        D2cBasic("d2c-basic"),
        D2cBasicYear("d2c-basic-year"),
        D2cBoost("d2c-boost"),
        PartnerD2cBasic("partner-d2c-basic"),
        PartnerD2cBasicWithBoost("partner-d2c-basic-with-boost"),
        Unknown("unknown")
    }

    /**
     * Content sub-type values
     */
    enum class SubType(val subType: String?) {
        ShortForm("shortForm"),
        FullEpisodePlayer("fullEpisodePlayer"),
        Movie("movie"),
        ExclusiveChannel("exclusiveChannel"),
        VodChannel("vodChannel"),
        /**
         * None is the constructor's default for subType and holds a null string, so an asset
         * without a sub-type gives null rather than text.
         */
        None(null)
    }

    /**
     * How the content was curated
     */
    enum class VideoCuration(val type: String) {
        Personalized("Personalized"),
        Editorial("Editorial"),
        Sort("Sort");
    }

    companion object {
        /**
         * Used as the constructor default for genre, so genre is never null even when no value is
         * supplied.
         */
        const val UNKNOWN_GENRE = "Unknown"
    }

}
