/*
 * Shows a fading skip button for intro and recap markers by turning the current playback marker
 * into a remembered button state and passing the marker's end to onSkipClick when pressed. The
 * state is rebuilt only when marker or isTransparent changes.
 */
package app.meldator

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.playback.MarkerState
import app.skipintro.SkipIntroRecapButton
import app.skipintro.MeldaTorButtonState
import app.skipintro.MeldaTorButtonState.MeldaTorType
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

@Composable
fun MeldaTorButton(
    marker:        MarkerState?,
    isTransparent: Boolean,
    modifier:      Modifier = Modifier,
    onSkipClick:   (Duration) -> Unit
) {
    val buttonState = remember(marker, isTransparent) {
        // Pairs the button type with the marker end to skip to; any other marker yields no state
        // and so no button.
        val hideMarker = when (marker) {
            is MarkerState.HideMarker ->
                MeldaTorType.SkipIntro to marker.markerEnd

            is MarkerState.SecondaryHideMarker ->
                MeldaTorType.SkipRecap to marker.markerEnd

            else -> return@remember null
        }

        val isPostHideMarker = when (marker) {
            is MarkerState.HideMarker -> marker is MarkerState.HideMarker.PostHideMarker
            is MarkerState.SecondaryHideMarker -> marker is MarkerState.SecondaryHideMarker.PostHideMarker
            else -> false
        }

        // A post-hide marker only gets a button when transparent; otherwise the state is null.
        if (isPostHideMarker && !isTransparent) {
            return@remember null
        }

        // Post-hide markers always produce a transparent button.
        MeldaTorButtonState(
            type = hideMarker.first,
            isTransparent = isPostHideMarker || isTransparent,
            animationTransitionDuration = 500.milliseconds,
            skipTo = hideMarker.second
        )
    }

    // Visibility depends on the marker alone, so the fade can run with a null state, which draws
    // nothing.
    AnimatedVisibility(
        visible = marker != null && marker != MarkerState.None,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        if (buttonState != null) {
            SkipIntroRecapButton(buttonState) {
                onSkipClick.invoke(buttonState.skipTo)
            }
        }
    }
}
