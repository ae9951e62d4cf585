/*
 * Defines the closed set of user actions during video playback as analytics events. They are
 * grouped into nested sealed families for clip navigation, playlist navigation, overlay buttons
 * and reactions, plus standalone autoplay, exit and share-target actions. Each singleton overrides
 * toString with a short label, and the share-target variant embeds its target string. isPrevious
 * matches three previous-direction objects in a when; every other action, including
 * ShareTargetAction, yields false.
 */
package com.galratec.feature.verticalvideo.analytics

import com.dortano.analytics.api.AnalyticsEvent

/**
 * Represents an action a user can take while watching a video.
 */
sealed interface VideoAction : AnalyticsEvent {
    /**
     * Autoplay sits directly under VideoAction rather than in a family, so a match on the family
     * interfaces does not catch it.
     */
    data object AutoPlayAction : VideoAction {
        override fun toString() = "AutoPlay"
    }

    sealed interface ClipNavigationAction : VideoAction {
        data object PreviousClipAction : ClipNavigationAction {
            override fun toString() = "PreviousClip"
        }

        data object NextClipAction : ClipNavigationAction {
            override fun toString() = "NextClip"
        }

        /**
         * Its label equals that of PreviousPlaylistNavigationAction, so toString alone cannot tell
         * the two apart; NextPlaylistAction and NextPlaylistNavigationAction likewise share
         * NextPlaylist.
         */
        data object PreviousPlaylistAction : ClipNavigationAction {
            override fun toString() = "PreviousPlaylist"
        }

        data object NextPlaylistAction : ClipNavigationAction {
            override fun toString() = "NextPlaylist"
        }
    }

    sealed interface PlaylistNavigationAction : VideoAction {
        data object PreviousPlaylistNavigationAction : PlaylistNavigationAction {
            override fun toString() = "PreviousPlaylist"
        }

        data object NextPlaylistNavigationAction : PlaylistNavigationAction {
            override fun toString() = "NextPlaylist"
        }
    }

    sealed interface OverlayAction : VideoAction {
        data object MoreInfoAction : OverlayAction {
            override fun toString() = "MoreInfo"
        }

        data object WatchLiveAction : OverlayAction {
            override fun toString() = "WatchLive"
        }

        data object WatchReplayAction : OverlayAction {
            override fun toString() = "WatchReplay"
        }

        data object ShareAction : OverlayAction {
            override fun toString() = "Share"
        }

        data object PremiumAction : OverlayAction {
            override fun toString() = "Premium"
        }
    }

    sealed interface ReactionAction : VideoAction {
        data object LikeAction : ReactionAction {
            override fun toString() = "Like"
        }

        data object DislikeAction : ReactionAction {
            override fun toString() = "Dislike"
        }
    }

    data object ExitClickAction : VideoAction {
        override fun toString() = "ExitClick"
    }

    /**
     * Unlike the singletons, two instances are equal only when their shareTarget strings match; a
     * target of mail prints as Share(shareTarget=mail).
     */
    data class ShareTargetAction(val shareTarget: String) : VideoAction {
        override fun toString() = "Share(shareTarget=$shareTarget)"
    }

    /**
     * Whether this action is considered navigation to "something previous".
     */
    fun isPrevious(): Boolean =
        when (this) {
            is ClipNavigationAction.PreviousClipAction,
            is ClipNavigationAction.PreviousPlaylistAction,
            is PlaylistNavigationAction.PreviousPlaylistNavigationAction,
            -> true
            else -> false
        }
}
