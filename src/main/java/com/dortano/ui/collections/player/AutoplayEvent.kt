/*
 * Events about a player surface, each carrying the PlayerSurfaceInfo it concerns: attaching and
 * detaching, background position updates tagged with a visibility kind, and overlay actions for
 * mute and subtitle offset. Every subclass except Attached overrides playerSurfaceInfo with its
 * own constructor value and passes it up. Attached instead derives the value from its controller
 * holder.
 */
package com.dortano.ui.collections.player

import app.playback.ViewIdProvider
import kotlin.time.Duration
import ui.common.ViewportPosition

sealed class AutoplayEvent(open val playerSurfaceInfo: PlayerSurfaceInfo) {

    /**
     * Constructing Attached needs playerControllerHolder.viewId to be a PlayerSurfaceInfo; any
     * other value makes the cast throw ClassCastException.
     */
    data class Attached(
        val playerControllerHolder: ViewIdProvider,
        val subtitleVerticalOffsetPx: Int,
        val subtitlesHeight: Float = 12f,
        val requestAnimation: Boolean? = null,
    ) : AutoplayEvent(playerControllerHolder.viewId as PlayerSurfaceInfo)

    sealed class PlayerBackground(playerSurfaceInfo: PlayerSurfaceInfo) : AutoplayEvent(playerSurfaceInfo) {
        data class PositionUpdate(
            override val playerSurfaceInfo: PlayerSurfaceInfo,
            val position: ViewportPosition,
            val state: BackgroundKind,
            val startDelay: Duration = Duration.ZERO,
            val focusedHorizontalPosition: Int? = null,
        ) : PlayerBackground(playerSurfaceInfo) {
            /**
             * True when no focus position is set; otherwise true only when it equals
             * position.horizontal.position. For example, 2 against 2 gives true and 2 against 3
             * gives false.
             */
            val isFocusedHorizontally
                get() =
                    if (focusedHorizontalPosition == null) true else focusedHorizontalPosition == position.horizontal.position
        }

        enum class BackgroundKind {
            InBounds,
            OutOfBounds,
            Obstructed,
            Background,
            Foreground,
        }
    }

    data class Detached(override val playerSurfaceInfo: PlayerSurfaceInfo) : AutoplayEvent(playerSurfaceInfo)

    sealed class OverlayEvent(playerSurfaceInfo: PlayerSurfaceInfo) : AutoplayEvent(playerSurfaceInfo) {

        data class ToggleMute(
            override val playerSurfaceInfo: PlayerSurfaceInfo,
            val isCurrentlyMuted: Boolean,
        ) : OverlayEvent(playerSurfaceInfo)

        data class SubtitleOffsetChange(
            override val playerSurfaceInfo: PlayerSurfaceInfo,
            val verticalOffset: Int,
        ) : OverlayEvent(playerSurfaceInfo)
    }
}
