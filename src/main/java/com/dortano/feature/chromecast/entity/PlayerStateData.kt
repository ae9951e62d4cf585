package com.dortano.feature.chromecast.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import upnext.CardType

/**
 * Data for player state.
 *
 * @param binge functionality control data.
 * @param bingeCard functionality control data.
 * @param torviVik functionality control data.
 * @param showWatchFromStart If true displays Skip to Start Button
 * @param skipIntro if greater than 0, displays Skip Intro button at time in seconds
 * @param skipRecap if greater than 0, displays Skip Recap button at time in seconds
 * @param pin contains age rating.
 * @param player information.
 * @param isNflConsentShowing whether the NFL consent is showing.
 * @param ads information.
 */
@JsonClass(generateAdapter = true)
public data class PlayerStateData(
    @Json(name = "binge") val binge: Binge? = null,
    @Json(name = "bingeCard") val bingeCard: BingeCard? = null,
    @Json(name = "torviVik") val torviVik: TorviVik? = null,
    @Json(name = "watchFromStart") val showWatchFromStart: Boolean? = null,
    @Json(name = "skipIntro") val skipIntro: Float? = null,
    @Json(name = "skipRecap") val skipRecap: Float? = null,
    @Json(name = "pin") val pin: Pin? = null,
    @Json(name = "player") val player: Player? = null,
    @Json(name = "consent") val isNflConsentShowing: Boolean? = null,
    @Json(name = "ads") val ads: Ads? = null,
) {

    /**
     * Binge functionality information.
     *
     * @param show if true display Next Episode Control
     * @param metadata is a data of next episode title, poster, etc.
     * @param startedAtMsUtc is the start of binge authorisation.
     * @param endsAtMsUtc is the end of binge authorisation.
     * @param duration represents video duration in seconds.
     */
    @JsonClass(generateAdapter = true)
    public data class Binge(
        @Json(name = "show") val show: Boolean = false,
        @Json(name = "metadata") val metadata: UpNextMetadata?,
        /** Time in ms in UTC */
        @Json(name = "startedAtMsUtc") val startedAtMsUtc: Long,
        /** Time in ms in UTC */
        @Json(name = "endsAtMsUtc") val endsAtMsUtc: Long,
        /** Time in seconds */
        @Json(name = "duration") val duration: Float?,
    )

    /**
     * Binge card information.
     *
     * @param show if true display Binge Card.
     * @param metadata is a data Up Next card such as title, poster, episode, etc.
     * @param startedAtMsUtc is the start of binge authorisation.
     * @param type of the card.
     */
    @JsonClass(generateAdapter = true)
    data class BingeCard(
        @Json(name = "show") val show: Boolean = false,
        @Json(name = "metadata") val metadata: UpNextCardMetadata?,
        /** Time in ms in UTC */
        @Json(name = "startedAtMsUtc") val startedAtMsUtc: Long? = 0L,
        @Json(name = "type") val type: CardType = CardType.BingeRedesign,
    )

    /**
     * Provides an ability to control Recommendation Rail feature and contains rail timing information.
     *
     * @param startTimeMs represents the rail start Indication.
     * @param durationMs represents the rail duration.
     */
    @JsonClass(generateAdapter = true)
    data class TorviVik(
        @Json(name = "startTimeMs") val startTimeMs: Long,
        @Json(name = "durationMs") val durationMs: Long?,
    )

    /**
     * Pin data.
     *
     * @param ageRating that correspond to currently played media.
     */
    @JsonClass(generateAdapter = true)
    data class Pin(
        @Json(name = "ageRating") val ageRating: String?,
    )

    /**
     * Player state from the receiver. Every field is nullable with a null default, so a payload
     * that omits any key still parses, and null means the receiver did not say. It does not mean
     * false or zero. Progress and duration are in seconds, unlike the millisecond timestamps in
     * Binge and BingeCard, so convert units before comparing them. For example, progress 90.5
     * matches 90 500 ms.
     */
    @JsonClass(generateAdapter = true)
    data class Player(
        /** Current video progress in seconds. */
        @Json(name = "progress") val progress: Float? = null,
        /** Video length in seconds. */
        @Json(name = "duration") val duration: Float? = null,
        @Json(name = "seekableRange") val seekableRange: SeekableRange? = null,
        @Json(name = "isSlate") val isSlate: Boolean? = null,
        /**
         * Whether or not the position is at live edge.
         *
         * true - is at live edge, false - is not at live edge, null - not sure
         */
        @Json(name = "isAtLiveEdge") val isAtLiveEdge: Boolean? = null,
        @Json(name = "isDvrWindowSupported") val isDvrWindowSupported: Boolean? = null,
    ) {

        // Both bounds are required, so a seekableRange object without start or end fails to parse.
        // If the key itself is absent, Player.seekableRange stays null instead. The bounds are
        // seconds on the same scale as progress, which means a range of start 0 and end 3600
        // allows seeking over one hour. Nothing here checks that start is at or below end.
        @JsonClass(generateAdapter = true)
        data class SeekableRange(
            /** Start of seekable range in seconds. */
            @Json(name = "start") val start: Float,
            /** End of seekable range in seconds. */
            @Json(name = "end") val end: Float,
        )
    }

    /**
     * Information about advert playing.
     *
     * @param isAdPlaying if true shows that advert is playing.
     * @param adPositions represents the adverts positions.
     * @param adPlayingContentType represents the content type of the advert.
     */
    @JsonClass(generateAdapter = true)
    public data class Ads(
        @Json(name = "isAdPlaying") val isAdPlaying: Boolean,
        @Json(name = "adPositions") val adPositions: List<Float> = emptyList(),
        @Json(name = "adPlayingContentType") val adPlayingContentType: String? = null,
    )
}
