/*
 * Draws the ad overlay: an optional countdown bar and an optional disclaimer label over a dark
 * gradient, with sizes and text styles chosen from the current responsive breakpoint.
 * AdCountDownDisclaimer reads the state once per composition and picks padding, widths and
 * typography. It exposes a single accessibility node on its outer Box and clears the semantics of
 * every child. The label and gradient fade in and out through AnimationDisclaimer. The countdown
 * gets a copy of its state whose visibility is recomputed from the time remaining, and focus is
 * cleared whenever the overlay turns invisible.
 */
package com.dortano.ui.playbackcomponents.addisclaimer

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import breakpoints.ResponsiveBreakpoints
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.labels.labelByKeyComposable
import com.dortano.ui.playbackcomponents.countdown.CountDown
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import responsive.currentBreakpoint

/**
 * It contains the disclaimer and/or the countdown progress bar
 */
@Composable
public fun AdCountDownDisclaimer(
    state: AdCountDownDisclaimerState,
    modifier: Modifier = Modifier,
) {
    // Only WaterfallExpanded gets the expanded sizes; every other breakpoint falls back to
    // Compact.
    val size = when {
        currentBreakpoint() == ResponsiveBreakpoints.WaterfallExpanded -> DisclaimerSize.Expanded
        else -> DisclaimerSize.Compact
    }
    val windowSize = currentBreakpoint()
    // Mobile and WaterfallCompact share the compact styles, and isSmall picks the smaller variant.
    // A breakpoint matched by neither branch always uses the plain disclaimer style, even when
    // isSmall is true.
    val textStyles = when {
        windowSize == ResponsiveBreakpoints.Mobile || windowSize == ResponsiveBreakpoints.WaterfallCompact ->
            if (state.type.isSmall) Theme.typography.disclaimerSmall else Theme.typography.disclaimer
        windowSize == ResponsiveBreakpoints.WaterfallExpanded ->
            if (state.type.isSmall) Theme.typography.disclaimerSmallExpanded else Theme.typography.disclaimerExpanded
        else -> Theme.typography.disclaimer
    }

    val visibility = state.visibility
    // The description is resolved here, during composition, because resolving a Resource label is
    // a composable call and cannot run inside the non-composable semantics lambda below.
    val contentDescription = contentDescription(state)

    val focusManager = LocalFocusManager.current
    // The effect is keyed on visibility, so it restarts on every show or hide. On hide it drops
    // focus, which would otherwise stay on a node whose semantics are cleared below.
    LaunchedEffect(state.visibility.isVisible) {
        if (!state.visibility.isVisible) {
            focusManager.clearFocus()
        }
    }

    // Merging descendants while visible makes the Box one node read with the description above.
    // When hidden, clearing leaves nothing for accessibility services to read.
    val semanticsModifier = if (state.visibility.isVisible) {
        Modifier.semantics(true) {
            this.contentDescription = contentDescription
        }
    } else {
        Modifier.clearAndSetSemantics { }
    }

    Box(
        modifier = modifier
            .padding(
                start = size.paddingStart,
                top = if (state.showLabel) size.paddingTop else 0.dp,
                end = if (state.showLabel) size.paddingEnd else 0.dp,
                bottom = size.paddingBottom,
            )
            .then(semanticsModifier)
            .testTag("ad-countdown-disclaimer"),
        contentAlignment = Alignment.TopStart,
    ) {
        // Declared before the Row, so it is drawn underneath the countdown and the label.
        if (state.showLabel) {
            EllipticalRadialGradient(
                visible = visibility.isVisible,
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(
                size.spacing,
            ),
            verticalAlignment = Alignment.Top,
        ) {
            if (state.showCountDown) {
                // For example, with totalTime 5 s and progress 4.8 s, 200 ms remain and
                // updateCountdownState hides the bar.
                val remainingTime = state.countDownState.totalTime - state.countDownState.progress
                // The visibility passed in state.countDownState is always replaced by
                // updateCountdownState; the rest of the countdown state is passed through
                // unchanged.
                CountDown(
                    state = updateCountdownState(remainingTime, state.countDownState),
                    modifier = Modifier
                        .requiredWidth(
                            if (state.type.isSmall) {
                                size.smallCountDownWidth
                            } else {
                                size.countDownWidth
                            },
                        ).clearAndSetSemantics { },
                    strokeWidth = size.progressHeight,
                    style = textStyles,
                )
            }
            if (state.showLabel) {
                DisclaimerText(
                    state = state,
                    textStyles = textStyles,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .clearAndSetSemantics { },
                )
            }
        }
    }
}

@Composable
private fun contentDescription(state: AdCountDownDisclaimerState) =
    if (state.showLabel) {
        state.label.resolveDisclaimerText()
    } else {
        // inWholeSeconds truncates, so a 5.9 s total is announced as 5. The same number also picks
        // the plural form through quantity.
        val totalTimeToSeconds = state.countDownState.totalTime.inWholeSeconds
        formattedLabelComposable(
            LabelStringIds.adCountDownSecondsDescription,
            "smart_count" to totalTimeToSeconds.toString(),
            quantity = totalTimeToSeconds.toInt(),
        )
    }

@Composable
private fun DisclaimerText(
    state: AdCountDownDisclaimerState,
    textStyles: TextStyle,
    modifier: Modifier = Modifier,
) {
    // The modifier from the caller, carrying the vertical alignment and the cleared semantics, is
    // applied to the AnimatedVisibility wrapper rather than to the Text.
    AnimationDisclaimer(
        visible = state.visibility.isVisible,
        modifier = modifier,
    ) {
        val text = state.label.resolveDisclaimerText()
        // With softWrap off, the text stays on one line and any overflow ends in an ellipsis. The
        // shadow adds a half-pixel offset with no blur.
        Text(
            text = text,
            color = Theme.colorScheme.text.primary,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = textStyles.copy(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.35f),
                    offset = Offset(0.5f, 0.5f),
                    blurRadius = 0f,
                ),
            ),
        )
    }
}

@Composable
private fun EllipticalRadialGradient(
    visible: Boolean = true,
) {
    // The canvas is 100 by 30 dp on Mobile and 110 by 50 dp on every other breakpoint.
    val width = 100.dp.takeIf { currentBreakpoint() == ResponsiveBreakpoints.Mobile } ?: 110.dp
    val height = 30.dp.takeIf { currentBreakpoint() == ResponsiveBreakpoints.Mobile } ?: 50.dp
    AnimationDisclaimer(
        visible = visible,
        modifier = Modifier,
    ) {
        Canvas(
            modifier = Modifier
                .width(width)
                .height(height)
                .graphicsLayer {
                    // The graphics layer stretches the drawing 1.5 times horizontally without
                    // changing the layout width the Row sees.
                    scaleX = 1.5f
                    scaleY = 1f
                },
        ) {
            // Gradient centred below the canvas so only its fading upper part is visible
            drawCircle(
                brush = Brush.radialGradient(
                    colors = listOf(Color.Black.copy(alpha = 0.65f), Color.Transparent),
                    center = Offset(size.width / 2, size.height * 2),
                    radius = 3 * size.minDimension,
                ),
                radius = 4 * size.minDimension,
            )
        }
    }
}

@Composable
private fun AnimationDisclaimer(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // Fading in takes 250 ms and fading out takes 1000 ms, so the overlay appears quickly and
    // leaves slowly.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(tween(250)),
        exit = fadeOut(tween(1000)),
    ) {
        content()
    }
}

/**
 * A Resource label is looked up by key through the composable label lookup, while a Text label is
 * returned as given.
 */
@Composable
private fun AdCountDownDisclaimerState.Label.resolveDisclaimerText() =
    when (this) {
        is AdCountDownDisclaimerState.Label.Resource -> labelByKeyComposable(resourceKey)
        is AdCountDownDisclaimerState.Label.Text -> label
    }

// Hides the countdown once less than 250 ms remain
private fun updateCountdownState(
    remainingTime: Duration,
    currentState: CountDownState,
) = currentState.copy(
    visibility = if (remainingTime < 250.milliseconds) {
        CountDownState.Visibility.Hidden(false)
    } else {
        CountDownState.Visibility.Visible(false)
    },
)
