package com.dortano.player.model.session

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Where a playback was started from. Carried by each CoreSessionItem (parcelled and serialised
 * with it) and mapped to the session's analytics origin and to the SDK's Session.Info.Origin.
 */
@Serializable
sealed interface PlaybackOrigin : Parcelable {

    /** Started as the next item of a binge. */
    @Parcelize @Serializable data object Binge : PlaybackOrigin

    /** Started from a channel's schedule: the channel and the scheduled item playing on it. */
    @Parcelize @Serializable
    data class Channels(val channelId: String, val scheduledItemId: String) : PlaybackOrigin

    /** Started from a tile of a collection page. */
    @Parcelize @Serializable
    data class Collection2(val collectionName: String) : PlaybackOrigin

    /** Started from the continue-watching rail. */
    @Parcelize @Serializable data object ContinueWatching : PlaybackOrigin

    /** Started by a deeplink. */
    @Serializable
    sealed interface Deeplink : PlaybackOrigin {
        /** A link from outside the app. */
        @Parcelize @Serializable data object External : Deeplink

        /** A link from the player's TorviVik panel. */
        @Parcelize @Serializable data object TorviVik : Deeplink
    }

    /** Started from the downloads screens (offline playback). */
    @Parcelize @Serializable data object Downloads : PlaybackOrigin

    /** Started from a programme details page. */
    @Parcelize @Serializable data object Pdp : PlaybackOrigin

    /** Started from the next-best-action flow. */
    @Parcelize @Serializable data object Nba : PlaybackOrigin

    /** Started from the episode list of a programme details page. */
    @Parcelize @Serializable data object PdpEpisodeList : PlaybackOrigin

    /** Started as an item of a playlist. */
    @Parcelize @Serializable data object Playlist : PlaybackOrigin

    /** Started from search results. */
    @Parcelize @Serializable data object Search : PlaybackOrigin

    /** Started from a tile of a browse section. */
    @Parcelize @Serializable
    data class Section(val sectionName: String) : PlaybackOrigin

    /** Started in the immersive (full-screen preview) experience. */
    @Parcelize @Serializable data object Immersive : PlaybackOrigin

    /** Started from the vertical video feed. */
    @Parcelize @Serializable data object VerticalVideo : PlaybackOrigin

    /** Started from the ZentaBex screen. */
    @Parcelize @Serializable data object ZentaBex : PlaybackOrigin

    /** Started from a VelletixLive event. */
    @Parcelize @Serializable data object VelletixLive : PlaybackOrigin
}
