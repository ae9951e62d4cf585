/*
 * Describes one downloadable content item: its id, download state, size, progress and validity
 * window, plus optional metadata for a movie or a series episode. The metadata is a sealed
 * interface with two data classes, serialized polymorphically: a "contentType" field holds "Movie"
 * or "Series" and selects the subclass. Expiry is not stored as a flag; it is worked out against
 * the current clock each time it is read.
 */
package com.dortano.feature.downloads.model

import annotations.Keep
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import java.time.Duration
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator
import serialization2.JavaDurationInternalSerializer

/**
 * Every field except contentId has a default. An item built from a content id alone starts as
 * Initialising, with zero size and zero progress, no metadata and no expiry, so isExpired reads
 * false.
 */
@Instrumented
data class DownloadItem(
    val contentId: ContentId,
    val state: DownloadState = DownloadState.Initialising,
    val availableDownloadSizeKb: Long = 0L,
    val metadata: DownloadMetadata? = null,
    val downloadPercentage: Int = 0,
    val expiresOn: Instant? = null,
    val validFrom: Instant? = null
) {

    /**
     * Description: Id reference to the content item.
     */
    @Instrumented
    @Serializable
    @JvmInline
    value class ContentId(
        val value: String
    )

    /**
     * Description: Media segment such as intro, recap, credit..etc which represents the start and
     * end of the marker.
     */
    @Serializable
    @Instrumented
    data class SkipIntroMarkers(
        val hideSkipRecap: Int? = null,
        val startOfRecap: Int? = null,
        val seekPointRecap: Int? = null,
        val startOfIntro: Int? = null,
        val startOfCredits: Int? = null,
        val seekPointIntro: Int? = null,
        val hideSkipIntro: Int? = null
    )

    /**
     * Description: download items can either be a series or a movie.
     */
    @Serializable
    @JsonClassDiscriminator("contentType")
    @Instrumented
    sealed interface DownloadMetadata {
        /**
         * Every property is nullable except isKidsContent. Both subclasses default all of them to
         * null, so JSON that leaves a field out still decodes. isKidsContent defaults to false
         * instead. Code that holds only the interface type can reach these shared fields without
         * checking which subclass it has.
         */
        val contentSegments: List<String>?
        val dynamicContentRatings: List<DynamicContentRating>?
        val advisories: List<Advisory>?
        val certificate: String?
        val contentRating: Int?
        val targetAudience: TargetAudience?
        val startOfCredits: Long?
        val duration: Duration?
        val endpoint: String?
        val imageUrl: String?
        val nodeId: String?
        val providerVariantId: String?
        val synopsis: String?
        val title: String?
        val titleArtUrl: String?
        val isKidsContent: Boolean
        val uuid: String?

        @Serializable
        @SerialName("Movie")
        @Instrumented
        data class MovieMetadata(
            @Serializable(JavaDurationInternalSerializer::class)
            override val duration: Duration? = null,
            val durationText: String? = null,
            override val imageUrl: String? = null,
            override val endpoint: String? = null,
            override val titleArtUrl: String? = null,
            override val title: String? = null,
            override val providerVariantId: String? = null,
            override val startOfCredits: Long? = null,
            override val certificate: String? = null,
            override val dynamicContentRatings: List<DynamicContentRating>? = null,
            override val advisories: List<Advisory>? = null,
            override val targetAudience: TargetAudience? = null,
            override val contentRating: Int? = null,
            override val nodeId: String? = null,
            override val uuid: String? = null,
            override val synopsis: String? = null,
            override val contentSegments: List<String>? = null,
            override val isKidsContent: Boolean = false,
            val identifier: String? = null
        ) : DownloadMetadata

        /**
         * Chosen when "contentType" is "Series". It carries every shared field plus season,
         * episode and series details, a series-level title art URL and optional skip markers. Like
         * MovieMetadata, it reads and writes duration through JavaDurationInternalSerializer.
         */
        @Serializable
        @SerialName("Series")
        @Instrumented
        data class SeriesMetadata(
            @Serializable(JavaDurationInternalSerializer::class)
            override val duration: Duration? = null,
            val durationText: String? = null,
            override val imageUrl: String? = null,
            override val endpoint: String? = null,
            override val titleArtUrl: String? = null,
            override val title: String? = null,
            override val providerVariantId: String? = null,
            override val startOfCredits: Long? = null,
            override val certificate: String? = null,
            override val dynamicContentRatings: List<DynamicContentRating>? = null,
            override val advisories: List<Advisory>? = null,
            override val targetAudience: TargetAudience? = null,
            override val contentRating: Int? = null,
            override val nodeId: String? = null,
            override val uuid: String? = null,
            override val synopsis: String? = null,
            override val contentSegments: List<String>? = null,
            val seasonNumber: Int? = null,
            val episodeName: String? = null,
            val episodeNumber: Int? = null,
            val seasonEpisode: String? = null,
            val seriesName: String? = null,
            val providerSeriesId: String? = null,
            val seriesTitleArtUrl: String? = null,
            val pdpEndpoint: String? = null,
            val skipIntroMarkers: SkipIntroMarkers? = null,
            override val isKidsContent: Boolean = false,
            val identifier: String? = null,
            val seriesId: String? = null
        ) : DownloadMetadata
    }

    /**
     * Lifecycle states a download can report. Nothing in DownloadItem moves an item from one state
     * to another; state is replaced by copying the data class.
     */
    @Keep
    @Instrumented
    enum class DownloadState {
        Queued,
        Paused,
        Downloading,
        Downloaded,
        Failed,
        Deleted,
        Expired,
        /**
         * Listed last, yet this is the default state a new DownloadItem is given.
         */
        Initialising
    }

    /**
     * The result comes from the formatBytes extension on the stored kilobyte count. When that call
     * returns null, orEmpty turns it into an empty string, so callers always get a non-null
     * String.
     */
    fun getFormattedSize(): String = availableDownloadSizeKb.formatBytes().orEmpty()

    /**
     * True only when expiresOn is set and lies strictly before the current instant. A null expiry
     * gives false, and so does an expiry exactly equal to now. Each read calls Instant.now(), so
     * the same unchanged item can read false now and true later. For example, an expiry one second
     * in the past reads true.
     */
    val isExpired: Boolean
        get() = this.expiresOn?.isBefore(Instant.now()) == true
}
