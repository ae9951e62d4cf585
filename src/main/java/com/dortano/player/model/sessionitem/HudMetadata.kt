package com.dortano.player.model.sessionitem

import com.dortano.feature.contentratings.model.Advisory
import com.dortano.feature.contentratings.model.DynamicContentRating
import com.dortano.feature.contentratings.model.TargetAudience
import android.os.Parcelable
import java.time.Duration
import java.time.Instant
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import serialization2.JavaDurationMillisSerializer
import serialization2.JavaInstantStringSerializer

/**
 * What the player HUD shows about the item that plays: one subtype a kind of playback (live channel,
 * VOD channel, single live event, series episode, full event replay, preview or clip, movie,
 * playlist clip). The session item carries it; the HUD presenters pick the subtype they draw.
 */
@Serializable
sealed class HudMetadata : Parcelable {

    abstract val title: String?

    /** A programme on a live (linear) channel, taken from the channel's schedule. */
    @Parcelize
    @Serializable
    data class Linear(
        override val title: String?,
        val posterUrl: String? = null,
        val synopsis: String? = null,
        val rating: String? = null,
        val contentRatings: List<DynamicContentRating> = emptyList(),
        val advisories: List<Advisory> = emptyList(),
        val channelName: String? = null,
        @Serializable(with = JavaInstantStringSerializer::class)
        val startTime: Instant? = null,
        @Serializable(with = JavaDurationMillisSerializer::class)
        val runtime: Duration? = null,
        val channelLogoUrl: String? = null,
        val channelLogoBackgroundColour: String? = null,
        val episodeName: String? = null,
        val episodeNumber: Int? = null,
        val seasonNumber: Int? = null,
        val seriesName: String? = null,
    ) : HudMetadata() {
        val channelLogoImageUrl: String? get() = channelLogoUrl
        val duration: Duration? get() = runtime
    }

    /** An item of a VOD channel; times in epoch milliseconds. */
    @Parcelize
    @Serializable
    data class VodChannel(
        override val title: String?,
        val posterUrl: String? = null,
        val synopsis: String? = null,
        val rating: String? = null,
        val contentRatings: List<DynamicContentRating> = emptyList(),
        val advisories: List<Advisory> = emptyList(),
        val channelName: String? = null,
        val channelLogoUrl: String? = null,
        val channelLogoBackgroundColour: String? = null,
        val hasNextItem: Boolean = false,
        val hasPreviousItem: Boolean = false,
        val showName: String? = null,
        val episodeNumber: Int? = null,
        val seasonNumber: Int? = null,
        val duration: Long? = null,
        val startTime: Long? = null,
    ) : HudMetadata() {
        val channelLogoImageUrl: String? get() = channelLogoUrl
        val seriesName: String? get() = showName
        val durationInMillis: Long? get() = duration
    }

    /** A single live event; startTime in milliseconds, the date-times in epoch seconds. */
    @Parcelize
    @Serializable
    data class Sle(
        override val title: String,
        val imageUrl: String? = null,
        val description: String? = null,
        val rating: String? = null,
        val contentRatings: List<DynamicContentRating>? = null,
        val advisory: List<Advisory>? = null,
        val targetAudience: TargetAudience? = null,
        val internalId: String = "",
        val channelName: String = "",
        val liveEventEndpoint: String? = null,
        val channelLogoUrl: String? = null,
        val startTime: Long = 0L,
        val displayStartTime: Long = 0L,
        val endDateTime: Double = 0.0,
        val startDateTime: Double = 0.0,
        val duration: Long = 0L,
        val durationMillis: Long = 0L,
        val genres: String = "",
        val eventMonthDay: String = "",
    ) : HudMetadata() {
        /** The id of the event's content. */
        fun contentId(): String = internalId
    }

    /** An episode of a series; durationInMilliseconds in milliseconds. */
    @Parcelize
    @Serializable
    data class TvShowVod(
        override val title: String,
        val imageUrl: String? = null,
        val description: String? = null,
        val rating: String? = null,
        val contentRatings: List<DynamicContentRating>? = null,
        val advisory: List<Advisory>? = null,
        val targetAudience: TargetAudience? = null,
        val episodeTitle: String = "",
        val seasonNumber: Int = 0,
        val episodeNumber: Int = 0,
        val adobeEndpoint: String? = null,
        val genre: String? = null,
        val durationInMilliseconds: Long = 0L,
        val startTime: Long = 0L,
    ) : HudMetadata()

    /** A full event replay. */
    @Parcelize
    @Serializable
    data class Fer(
        override val title: String,
        val imageUrl: String? = null,
        val description: String? = null,
        val rating: String? = null,
        val internalId: String? = null,
        val liveEventEndpoint: String? = null,
        val durationInMilliseconds: Long = 0L,
        val genres: String = "",
        val liveEventStartTime: Long = 0L,
        val displayStartTime: Long = 0L,
    ) : HudMetadata()

    /** A preview or a clip. */
    @Parcelize
    @Serializable
    data class Preview(
        override val title: String,
        val imageUrl: String? = null,
        val rating: String? = null,
        val advisory: List<Advisory>? = null,
        val targetAudience: TargetAudience? = null,
    ) : HudMetadata()

    /** A movie, with its critic (tomatometer) and audience (popcornmeter) scores. */
    @Parcelize
    @Serializable
    data class MovieVod(
        override val title: String,
        val imageUrl: String? = null,
        val description: String? = null,
        val rating: String? = null,
        val contentRatings: List<DynamicContentRating>? = null,
        val advisory: List<Advisory>? = null,
        val targetAudience: TargetAudience? = null,
        val tomatometer: Int? = null,
        val tomatoMeterIconUrl: String? = null,
        @Transient
        val tomatometerIcon: @RawValue Any? = null,
        val popcornmeter: Int? = null,
        val adobeEndpoint: String? = null,
        val genre: String? = null,
        val releaseYear: String? = null,
        val durationInMilliseconds: Long = 0L,
        val popcornMeterIconUrl: String? = null,
        val startTime: Long = 0L,
    ) : HudMetadata()

    /**
     * A clip of a playlist: position counts from 1, eventDurationSeconds in seconds; autoEnabled
     * when a later clip exists, backEnabled when an earlier one does.
     */
    @Parcelize
    @Serializable
    data class Playlist(
        val currentName: String,
        val currentImageUrl: String? = null,
        val playlistName: String? = null,
        val position: Int = 0,
        val itemsCount: Int = 0,
        val eventDurationSeconds: Long? = null,
        val autoEnabled: Boolean = false,
        val backEnabled: Boolean = false,
        val channelLogoImageUrl: String? = null,
    ) : HudMetadata() {
        override val title: String get() = currentName
        val playlistTitle: String? get() = playlistName
        val totalNumberOfClips: Int get() = itemsCount
        val clipPosition: Int get() = position
        val duration: Long? get() = eventDurationSeconds

        /** The clip's duration in seconds. */
        fun durationSeconds(): Long? = eventDurationSeconds
    }
}
