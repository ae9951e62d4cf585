/*
 * Draws a compact player HUD in Compose: a full-size box with an animated background gradient and
 * a fading play/pause button. A bottom progress bar appears only in portrait. Data comes in
 * through PreviewMiniHudState, and taps and layout values go out through PreviewMiniHudCallbacks.
 * On each orientation change the file works out a subtitle offset in pixels and reports it through
 * updateSubtitlesOffset.
 */
package com.dortano.player.ui.hud.previewmini

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.isLandscape
import app.player.compose.AnimatedPlayerBackgroundGradient
import app.player.compose.DefaultPlayerTheme
import app.player.compose.ProgressBar
import app.player.compose.scrimColor
import ui.resumepause.ResumePauseButton

/**
 * Landscape-only subtitle offset, converted to pixels with the current density; at density 2.0 it
 * becomes 380 px, and portrait uses 0.
 */
private val SubtitlesBottomOffset = 190.dp

@Composable
fun PdpHudComposeView(
    state: PreviewMiniHudState,
    callbacks: PreviewMiniHudCallbacks
) {
    DefaultPlayerTheme {
        val isLandscape = isLandscape
        val density = LocalDensity.current
        // Keyed only on isLandscape, so a rotation rebuilds the value, but a density change on its
        // own keeps the old pixel count.
        val subtitlesOffset = remember(isLandscape) {
            mutableIntStateOf(if (isLandscape) with(density) { SubtitlesBottomOffset.toPx().toInt() } else 0)
        }

        // Restarts only when the pixel value changes, so the callback fires on first composition
        // and again when rotation moves it, for example from 380 to 0.
        LaunchedEffect(subtitlesOffset.intValue) {
            callbacks.updateSubtitlesOffset(subtitlesOffset.intValue)
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .testTag("trailer")
        ) {
            AnimatedPlayerBackgroundGradient(visible = true, fadeInDurationMillis = 500, fadeOutDurationMillis = 500)

            PlayPauseWithBackground(
                state = state,
                callbacks = callbacks
            )

            if (isLandscape.not()) {
                // A null progress shows an empty bar; the semantics range treats the percentage as
                // a fraction from 0 to 1.
                val progressPercentage = state.progress?.progressPercentage ?: 0F
                ProgressBar(
                    progress = progressPercentage,
                    modifier = Modifier
                        .testTag("pdp_hud_progress_bar")
                        .semantics {
                            progressBarRangeInfo = ProgressBarRangeInfo(
                                current = progressPercentage,
                                range = 0f..1f
                            )
                        }
                        .align(Alignment.BottomCenter)
                )
            }
        }
    }
}

@Composable
private fun PlayPauseWithBackground(
    state: PreviewMiniHudState,
    callbacks: PreviewMiniHudCallbacks
) {
    // The button shows when the HUD is visible or TalkBack is on, but only while content is not
    // finished; a null hud hides it.
    val showPlayPause: Boolean = when {
        // Regular flow: HUD is visible
        state.hud?.visibility?.isVisible() == true -> state.hud?.isContentFinished != true
        // For TalkBack
        state.hud?.isAccessibilityOn == true -> state.hud?.isContentFinished != true
        // Don't show play pause if regular HUD is hidden and TalkBack is off
        else -> false
    }

    AnimatedVisibility(
        visible = showPlayPause,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Black background while accessibility is on, scrim otherwise
        val backgroundColor = remember(state.hud?.isAccessibilityOn) {
            // Keyed on the accessibility flag, so the backdrop switches between black and scrim
            // when TalkBack is toggled.
            when {
                state.hud?.isAccessibilityOn == true -> Color.Black
                else -> scrimColor
            }
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
            contentAlignment = Alignment.Center
        ) {
            // isPlaying is true only when isContentPaused is exactly false, so a null hud or
            // paused flag renders the button in its not-playing form.
            ResumePauseButton(
                modifier = Modifier
                    // Exposes the button role to accessibility services.
                    .semantics { role = Role.Button }
                    .size(48.dp),
                isPlaying = state.hud?.isContentPaused == false,
                onClick = callbacks.playPauseCallback,
            )
        }
    }
}
