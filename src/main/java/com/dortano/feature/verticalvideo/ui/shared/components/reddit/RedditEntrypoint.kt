/*
 * Plays a staged entry animation for a container and a square, then crossfades to a bottom sheet
 * whenever showSheet is true. An AnimationController drives a shared set of Animatables and
 * reports each stage through onStageChanged. That function stores the stage in a MutableState and
 * forwards it to the callbacks. RedditAnimationContent reads those Animatables and the stored
 * stage on every recomposition and turns them into a SquareAnimationState for AnimatedContainer.
 * During the Bounce stage it adds an infinite bounce loop. The controller is started from a
 * LaunchedEffect, and the square's start offset comes from the measured width.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.time.Duration.Companion.milliseconds
import sharedtransition.AnimatedScopeProvider
import sharedtransition.SharedTransitionContainer
import theme.LocalSpacing

/**
 * Handles the stage transition callback.
 */
private fun onStageChanged(
    callbacks: RedditSheetCallbacks,
    stageState: MutableState<RedditAnimationState>,
    stage: RedditAnimationState
) {
    // The local stage is written before the callbacks run, so the UI reflects the new stage
    // whatever the callbacks do. onComplete fires in addition to onStageChanged, and only for the
    // Complete stage.
    stageState.value = stage
    callbacks.onStageChanged(stage)
    if (stage == RedditAnimationState.Complete) {
        callbacks.onComplete()
    }
}

/**
 * Reddit-style entry point with multi-stage animations that switches to a bottom sheet.
 *
 * @param containerContent Content shown in the entry point and the bottom sheet
 * @param modifier Modifier for the container
 * @param config Animation configuration
 * @param callbacks Callbacks for stage changes and user interactions
 * @param showSheet Whether the bottom sheet is shown instead of the animation
 * @param onDefaultClick Called on a default click on the animated container
 * @param onPrimaryAction Called when primary action button is clicked
 * @param onSecondaryAction Called when secondary action button is clicked
 */
@Composable
fun RedditEntrypoint(
    containerContent: ContainerContent,
    modifier: Modifier = Modifier,
    config: MultiStageAnimationConfig = MultiStageAnimationConfig(),
    callbacks: RedditSheetCallbacks = RedditSheetCallbacks.DEFAULT,
    showSheet: Boolean,
    onDefaultClick: () -> Unit = {},
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {}
) {
    val coroutineScope = rememberCoroutineScope()
    // The stage starts at Enter. RedditAnimationContent uses it to decide whether to snap the
    // square to its start offset and whether the bounce offsets apply.
    val stageState = remember { mutableStateOf(RedditAnimationState.Enter) }
    // The controller's onStageChange lambda is captured once, so it reads callbacks through this
    // updated state. That way it reaches the latest callbacks without rebuilding the controller.
    val currentCallbacks by rememberUpdatedState(callbacks)

    // Animation values
    val animatables = remember {
        // Every value starts at 0 except textsAlpha at 1, so the square and background are
        // invisible and the texts are shown until the controller animates them. These instances
        // are remembered without keys, so the controller and the content keep sharing the same
        // objects across recompositions and across controller rebuilds.
        RedditAnimationValues(
            squareScale = Animatable(0f),
            squareAlpha = Animatable(0f),
            squareTranslationX = Animatable(0f),
            squareBounceProgress = Animatable(0f),
            backgroundAlpha = Animatable(0f),
            rippleProgress = Animatable(0f),
            buttonExpandProgress = Animatable(0f),
            textsAlpha = Animatable(1f)
        )
    }

    // Animation controller
    val controller = remember(config, animatables, coroutineScope) {
        // Because the controller is keyed on config, animatables and scope, a new config creates a
        // new controller. That also relaunches the effect below, while the Animatables keep their
        // current values.
        AnimationController(
            config = config,
            animatable = animatables,
            scope = coroutineScope,
            onStageChange = { stage -> onStageChanged(currentCallbacks, stageState, stage) }
        )
    }

    // Start animation
    LaunchedEffect(controller) {
        // This runs once for each controller instance, so onStart is reported again whenever the
        // controller is rebuilt. It always comes before start().
        callbacks.onStart()
        controller.start()
    }

    SharedTransitionContainer(
        modifier = modifier,
    ) {
        // A false value shows the animation and a true value shows the sheet, crossfading between
        // them. SizeTransform(clip = false) stops either side from being clipped while the size
        // changes.
        AnimatedContent(
            targetState = showSheet,
            transitionSpec = {
                (fadeIn(animationSpec = tween(), initialAlpha = 0f) togetherWith
                    fadeOut(animationSpec = tween(), targetAlpha = 0f))
                    .using(SizeTransform(clip = false))
            },
            label = "RedditSheetTransition"
        ) { show ->
            AnimatedScopeProvider(this) {
                if (!show) {
                    // The padding is twice the base spacing plus 120dp. For example, a base of 8dp
                    // gives 136dp of bottom padding.
                    RedditAnimationContent(
                        containerContent = containerContent,
                        config = config,
                        animatables = animatables,
                        currentStage = stageState.value,
                        modifier = Modifier
                            .padding(bottom = LocalSpacing.current.base * 2 + 120.dp),
                        onClick = { clickType ->
                            when (clickType) {
                                // A Default click only forwards to onDefaultClick. A Dismiss click
                                // also notifies callbacks.onClick and sends DismissEvent to the
                                // controller.
                                DismissMode.Default -> onDefaultClick()
                                DismissMode.Dismiss -> {
                                    callbacks.onClick(clickType)
                                    controller.dispatchEvent(RedditEvent.DismissEvent)
                                }
                            }
                        }
                    )
                } else {
                    // The sheet's dismiss maps to onSecondaryAction and its action maps to
                    // onPrimaryAction. The animation's click handlers play no part here.
                    RedditBottomSheet(
                        content = containerContent,
                        onDismiss = onSecondaryAction,
                        onAction = onPrimaryAction
                    )
                }
            }
        }
    }
}

/**
 * Animation content shown before the bottom sheet opens.
 */
@Composable
private fun RedditAnimationContent(
    containerContent: ContainerContent,
    config: MultiStageAnimationConfig,
    animatables: RedditAnimationValues,
    currentStage: RedditAnimationState,
    onClick: (DismissMode) -> Unit,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current

    BoxWithConstraints(
        modifier = modifier
            .height(90.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Initial square position: container width minus the corner radius and 12dp on each side
        val initialSquareTranslationX = with(density) {
            // For example, with maxWidth 360dp, a 16dp corner radius and density 1, this gives 360
            // - 16 - 24 = 320px.
            maxWidth.toPx() -
                    config.containerCornerRadius.toPx() -
                    (12.dp.toPx() * 2)
        }

        // Update initial position and handle enter stage
        LaunchedEffect(initialSquareTranslationX) {
            // These values are rewritten every time the measured width changes. The target offset
            // is always reset to 0.
            animatables.initialSquareTranslationX = initialSquareTranslationX
            animatables.squareTargetTranslationX = 0f
            // Start the square at the initial position if we're in Enter stage and it hasn't been shown yet
            if (currentStage == RedditAnimationState.Enter && animatables.squareScale.value == 0f) {
                animatables.squareTranslationX.snapTo(initialSquareTranslationX)
            }
        }

        val isBounce = currentStage == RedditAnimationState.Bounce

        // Bounce loop animation - use animateFloat for proper looping
        val infiniteTransition = rememberInfiniteTransition(label = "BounceTransition")
        // The infinite transition runs in every stage, and its values are only used when isBounce
        // is true. The offset travels from 0 to squareSize in pixels over bounceDuration, then
        // back again because of Reverse.
        val bounceOffsetValue by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = with(density) { config.squareSize.toPx() },
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = config.bounceDuration.inWholeMilliseconds.toInt(),
                    easing = EaseInOut
                ),
                repeatMode = RepeatMode.Reverse
            ),
            label = "BounceOffsetY"
        )
        // Rotation swings between 0 and bounceRotationDegrees every 500ms each way, independent of
        // bounceDuration. Its phase therefore drifts against the offset unless the two durations
        // match.
        val bounceRotationValue by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = config.bounceRotationDegrees,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 500.milliseconds.inWholeMilliseconds.toInt(),
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Reverse
            ),
            label = "BounceRotation"
        )

        // Outside the Bounce stage both values are 0, so the square rests at the translation set
        // by the Animatables. Reading the Animatable values below during composition makes this
        // block recompose on every animation frame.
        val squareBounceOffsetY = if (isBounce) bounceOffsetValue else 0f
        val squareBounceRotation = if (isBounce) bounceRotationValue else 0f

        // Square state
        val squareState = SquareAnimationState(
            scale = animatables.squareScale.value,
            alpha = animatables.squareAlpha.value,
            translationX = animatables.squareTranslationX.value,
            bounceOffsetY = squareBounceOffsetY,
            bounceRotation = squareBounceRotation
        )

        // Animated container for Button/Sheet and Texts
        AnimatedContainer(
            squareState = squareState,
            backgroundAlpha = animatables.backgroundAlpha.value,
            textsAlpha = animatables.textsAlpha.value,
            rippleProgress = animatables.rippleProgress.value,
            buttonExpandProgress = animatables.buttonExpandProgress.value,
            config = config,
            content = containerContent,
            onClick = onClick
        )
    }
}
