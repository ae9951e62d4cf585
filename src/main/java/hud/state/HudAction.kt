/*
 * Defines the closed set of commands the HUD can receive, grouped into nested sealed interfaces by
 * feature, so a when over HudAction or over a single group can be exhaustive. Most commands are
 * payload-free singletons, while Seek and the two track selections carry data.
 */
package hud.state

import com.dortano.player.ui.hudv2.features.seek.SeekDirection
import com.dortano.player.ui.hudv2.features.seek.SeekSource
import settings.Track

sealed interface HudAction {
    // -- Visibility ----------------------------------------------------

    sealed interface VisibilityAction : HudAction {
        /**
         * Its result depends on the current visibility, unlike the explicit SetVisibility.Show and
         * Hide below.
         */
        data object ToggleVisibility : VisibilityAction
    }

    // -- Play / Pause --------------------------------------------------

    data object PlayPauseToggle : HudAction

    // -- Mute ----------------------------------------------------------

    sealed interface MuteAction : HudAction {
        data object ToggleMute : MuteAction
    }

    // -- Seek ----------------------------------------------------------

    data class Seek(
        val direction: SeekDirection,
        val source: SeekSource
    ) : HudAction

    // -- Tracks --------------------------------------------------------

    sealed interface TrackAction : HudAction {
        data object Show : TrackAction
        data object Hide : TrackAction
        /**
         * Audio and subtitle choices are separate cases, each typed to its own Track subtype.
         */
        data class SelectAudio(val track: Track.Audio) : TrackAction
        data class SelectSubtitle(val track: Track.Subtitle) : TrackAction
    }

    // -- Set visibility -----------------------------------------------

    sealed interface SetVisibility : HudAction {
        /**
         * Sets visibility to a fixed value whatever the current state is.
         */
        data object Show : SetVisibility
        data object Hide : SetVisibility
    }

    // -- Secondary Actions ---------------------------------------------

    sealed interface SecondaryAction : HudAction {
        /**
         * This is a different type from HudTrigger.ButtonClick, so the two never compare equal.
         */
        data object ButtonClick : SecondaryAction
        data object Show : SecondaryAction
        data object Hide : SecondaryAction
    }
}
