/*
 * Draws a playback countdown as centred remaining-seconds text over a thin linear progress bar,
 * both driven by one CountDownState. The bar's fill, its track colour and the text's fade each
 * animate toward values derived from the state's visibility and progress. When the state becomes
 * hidden, the bar drains toward empty and its track turns transparent, while it slides down, then
 * sideways, and fades out; setting skipAnim makes the show and hide instant.
 */
package com.dortano.ui.playbackcomponents.countdown

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.design.Theme
import kotlin.time.Duration.Companion.ZERO

// Default target offsets for the vertical and horizontal slide-outs
private fun halve(h: Int) = h / 2

/**
 * Default horizontal exit offset: the width is negated, so a 300 px wide bar ends 300 px to the
 * left, fully past its own start edge.
 */
private fun negate(h: Int) = -h

@Composable
private fun AnimatedSlideVerticallyThenSlideHorizontally(
    visible: Boolean,
    skipAnim: Boolean,
    slideIn: (Int) -> Int = ::halve,
    slideOut: (Int) -> Int = ::negate,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // Both layers are keyed on the same visible flag and have no enter transition, so showing is
    // instant. On hiding, the outer exit slides down over 0–1000 ms and fades over 1000–3000 ms,
    // while the inner exit slides sideways over 1000–1500 ms.
    AnimatedVisibility(
        visible = visible,
        enter = EnterTransition.None,
        exit = if (skipAnim) {
            ExitTransition.None
        } else {
            // The slide target is half the height by default via halve. The fade's 1000 ms delay
            // lets the downward slide finish before the alpha starts dropping.
            slideOutVertically(animationSpec = tween(1000), targetOffsetY = slideIn) +
                fadeOut(tween(2000, 1000))
        },
    ) {
        // Inner horizontal slide-out, skipped when skipAnim is set
        AnimatedVisibility(
            visible = visible,
            enter = EnterTransition.None,
            exit = if (skipAnim) ExitTransition.None else slideOutHorizontally(
                animationSpec = tween(500, 1000),
                targetOffsetX = slideOut,
            ),
        ) {
            content()
        }
    }
}

@Composable
fun CountDown(
    state: CountDownState,
    modifier: Modifier = Modifier,
    strokeWidth: Dp = 2.dp,
    style: TextStyle = Theme.typography.bodySmall,
) {
    // Progress toward 0
    val remainingProgress by remember(state.progressPercent) {
        // The remembered value is rebuilt only when progressPercent changes.
        derivedStateOf {
            // Gives the remaining fraction of the bar: progressPercent 0.25 gives 0.75 while
            // visible. When hidden, the target is a near-empty 0.001 rather than the computed
            // fraction.
            if (state.visibility.isVisible) 1f - state.progressPercent else 0.001f
        }
    }

    val animatedProgress by animateFloatAsState(
        targetValue = remainingProgress,
        animationSpec = if (state.visibility.isVisible) {
            // While visible, a spring follows each progress update. On hiding, a 350 ms tween
            // drains the bar toward 0.001 during the exit animation.
            spring()
        } else {
            tween(durationMillis = 350, delayMillis = 0)
        },
        label = "ProgressToZeroAnimation",
    )

    // The track colour is transparent when hidden, so animateColorAsState fades the track out
    // alongside the draining fill.
    val trackBase = if (state.visibility.isVisible) Theme.colorScheme.countDown.track else Color.Transparent
    val animatedTrack by animateColorAsState(
        targetValue = trackBase,
        label = "TrackColorAnimation",
    )

    Box(
        modifier = modifier,
    ) {
        // Text only when visible (AnimatedVisibility with alpha 0/1 and optional no-anim).
        CountDownText(
            state = state,
            style = style,
            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
        )

        // Progress only when visible (slides out vertically, then horizontally)
        AnimatedSlideVerticallyThenSlideHorizontally(
            visible = state.visibility.isVisible,
            skipAnim = state.visibility.skipAnim,
        ) {
            LinearProgressIndicator(
                progress = { animatedProgress },
                modifier = Modifier.fillMaxWidth().height(strokeWidth),
                color = Theme.colorScheme.countDown.indicator,
                trackColor = when {
                    // In inspection mode the unanimated colour is used directly, so the track
                    // shows its final colour without waiting on the colour animation.
                    LocalInspectionMode.current -> trackBase
                    else -> animatedTrack
                },
                strokeCap = StrokeCap.Butt,
            )
        }
    }
}

@Composable
private fun CountDownText(
    state: CountDownState,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    // The text fades in and out over 250 ms, or switches instantly when skipAnim is set,
    // independently of the bar's longer exit.
    AnimatedVisibility(
        visible = state.visibility.isVisible,
        modifier = modifier,
        enter = if (state.visibility.skipAnim) {
            EnterTransition.None
        } else {
            fadeIn(tween(250))
        },
        exit = if (state.visibility.skipAnim) {
            ExitTransition.None
        } else {
            fadeOut(tween(250))
        },
    ) {
        // Remaining time is clamped at zero and truncated to whole seconds: totalTime 30 s with
        // progress 12.7 s shows "17", and progress past totalTime shows "0".
        val textToDisplay =
            (state.totalTime - state.progress)
                .coerceAtLeast(ZERO)
                .inWholeSeconds
                .toString()

        // The "countdown-text" test tag lets UI tests find and read this text.
        Text(
            text = textToDisplay,
            modifier = Modifier.testTag("countdown-text"),
            color = Theme.colorScheme.countDown.text,
            textAlign = TextAlign.Center,
            style = style,
        )
    }
}
