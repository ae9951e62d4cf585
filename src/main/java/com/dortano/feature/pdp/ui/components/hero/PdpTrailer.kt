/*
 * Builds the trailer hero for a product detail page by stacking three layers in a Box: a 16:9
 * player, then a hero image, then a gradient on wide screens. model.trailerState decides which
 * layer shows: when it is not active, the player is drawn at zero alpha and ignores taps, and the
 * hero image gets a visibility lambda that returns true. The composables hold no playback state
 * except an overlay flag. Taps, viewport changes and surface attach or detach are all sent to the
 * caller as PdpEvent values through onEvent.
 */
package com.dortano.feature.pdp.ui.components.hero

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.player.ui.PlayerSurface
import com.dortano.player.ui.StringViewId
import com.dortano.player.ui.ViewId
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.viewport.ViewportTransition
import com.dortano.ui.core.compose.viewport.and
import app.content.ui.PlaybackState
import device.getScreenSize as currentScreenSize
import com.dortano.ui.core.compose.viewport.viewportTracker
import controls.PlayPauseButton
import kotlinx.coroutines.delay
import app.content.ui.PdpEvent
import app.content.ui.PdpUiModel
import screen.ScreenSize

/**
 * maxHeight defaults to Dp.Infinity, which leaves the height uncapped, and progress is expected as
 * a fraction in 0..1.
 */
@Composable
fun PdpTrailer(
    playerId: String,
    model: PdpUiModel,
    modifier: Modifier = Modifier,
    onEvent: (PdpEvent) -> Unit,
    progress: Float,
    maxHeight: Dp = Dp.Infinity,
) {
    // heightIn comes before the fill modifiers so that maxHeight still caps the height when the
    // box fills it.
    val heightLimitedModifier = modifier.heightIn(max = maxHeight)
    // Wide screens fill the height and other screens fill the width; the player's 16:9 aspectRatio
    // then sets the other dimension.
    Box(
        modifier = if (currentScreenSize() == ScreenSize.wide) {
            heightLimitedModifier.fillMaxHeight()
        } else {
            heightLimitedModifier.fillMaxWidth()
        },
    ) {
        // Box children draw in declaration order, so the player is composed first and sits beneath
        // the hero image and the gradient.
        Player(
            viewId = StringViewId(playerId),
            model = model,
            onEvent = onEvent,
            progress = progress,
            modifier = Modifier.align(Alignment.Center),
        )

        // A restart action is passed only in the Finished state, and it forwards OnRestart.
        HeroImage(
            url = model.heroUiModel.titleArt,
            isVisible = { !model.trailerState.isActive() },
            showRestartButton = model.trailerState is PlaybackState.Finished,
            onRestart = { onEvent(PdpEvent.PlayerEvent.OnRestart) },
        )

        // The screen size is read again on every recomposition, so a change across the wide
        // threshold fades the gradient in or out. The gradient runs from transparent at the top to
        // black at the bottom and covers the whole box.
        AnimatedVisibility(
            visible = currentScreenSize() == ScreenSize.wide,
            modifier = Modifier.testTag("pdp_hud_gradient"),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black))),
            )
        }
    }
}

@Composable
private fun Player(
    viewId: ViewId,
    model: PdpUiModel,
    onEvent: (PdpEvent) -> Unit,
    progress: Float,
    modifier: Modifier = Modifier,
) {
    // The flag is local to this composable and resets to false whenever Player leaves the
    // composition.
    var overlayVisible by remember { mutableStateOf(false) }
    val trackedModifier = modifier
        .graphicsLayer {
            clip = true
            // Zero alpha hides the player without removing it, so PlayerSurface stays in the
            // layout while the hero image shows.
            alpha = if (model.trailerState.isActive()) 1f else 0f
        }
        .aspectRatio(AspectRatio.SixteenByNine.ratio) // enforce a 16:9 aspect ratio
        .clickable(enabled = model.trailerState.isActive()) { overlayVisible = !overlayVisible }
        .viewportTracker(
            {
                // Enter once at least half of the player is visible, exit below that
                trackingRule { it.visibleArea >= 0.5f }
                    .and(trackingRule { it.visibleArea < 0.5f })
            },
        ) { trackedRule ->
            onEvent(
                when (trackedRule) {
                    // For example, a player scrolled from 60% visible to 40% visible sends Visible
                    // on the way in and Hidden on the way out.
                    ViewportTransition.Enter -> PdpEvent.PlayerEvent.Visibility.Visible
                    ViewportTransition.Exit -> PdpEvent.PlayerEvent.Visibility.Hidden
                },
            )
        }
    // In previews the player shows as a magenta box and no PlayerSurface is created.
    Box(
        modifier = if (LocalInspectionMode.current) trackedModifier.background(Color.Magenta) else trackedModifier,
    ) {
        if (!LocalInspectionMode.current) {
            // The attach callback forwards the value it receives, and detach sends a bare event.
            PlayerSurface(
                viewId,
                { onEvent(PdpEvent.PlayerEvent.OnSurfaceAttach(it)) },
                { onEvent(PdpEvent.PlayerEvent.OnSurfaceDetach) },
                Modifier.matchParentSize(),
            )

            if (model.trailerState.isActive()) {
                PlayerProgressBar(progress = { progress })
            }

            // This block leaves the composition when either condition turns false, which cancels
            // the pending timer. If the state turns inactive while the flag is still true, the
            // overlay reappears with a fresh timer once playback is active again.
            if (overlayVisible && model.trailerState.isActive()) {
                LaunchedEffect(key1 = overlayVisible) {
                    if (overlayVisible) {
                        delay(DELAY)
                        overlayVisible = false
                    }
                }

                // The button's second argument is true only in the Playing state.
                PlayerOverlay(
                    visible = model.trailerState is PlaybackState.Playing,
                    onDismiss = { overlayVisible = false },
                    onTap = { onEvent(PdpEvent.PlayerEvent.OnPlayPauseToggle) },
                )
            }
        }
    }
}

@Composable
private fun PlayerOverlay(
    visible: Boolean,
    onDismiss: () -> Unit,
    onTap: () -> Unit,
) {
    // An 80% black scrim covers the whole player while the overlay is shown.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color.Black.copy(alpha = 0.8f),
            ),
    ) {
        // This full-size, indication-free tap target dismisses the overlay. It is declared before
        // the button box, so the button draws above it and still receives its own taps.
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                    onDismiss()
                },
        )
        Box(
            modifier = Modifier.align(Alignment.Center),
            contentAlignment = Alignment.Center,
        ) {
            PlayPauseButton(
                Modifier.size(48.dp),
                visible,
                onClick = onTap,
            )
        }
    }
}

/**
 * The BoxScope receiver is needed for align, which pins the bar to the bottom of the player.
 */
@Composable
private fun BoxScope.PlayerProgressBar(
    progress: () -> Float,
    modifier: Modifier = Modifier,
) {
    // The value is read once per composition, and both the semantics and the drawing use that
    // captured number. For example, 0.25 on a bar 400px wide draws a rounded rect 100px wide.
    val progressValue = progress()
    Box(
        modifier = modifier
            .height(4.dp)
            .fillMaxWidth()
            .align(Alignment.BottomStart)
            .testTag(TEST_TAG_MEDIA_PROGRESS)
            .semantics {
                progressBarRangeInfo = ProgressBarRangeInfo(progressValue, 0f..1f)
            }
            .drawWithCache {
                // The Paint is built once per cache pass and reused by each draw.
                val paint = Paint()
                paint.color = Color.White
                onDrawWithContent {
                    drawContext.canvas.drawRoundRect(
                        0f,
                        0f,
                        size.width * progressValue,
                        size.height,
                        10f,
                        10f,
                        paint,
                    )
                }
            },
    )
}

/**
 * The overlay hides itself after this many milliseconds, which is five seconds.
 */
private const val DELAY = 5_000L
private const val TEST_TAG_MEDIA_PROGRESS = "pdp_hud_progress_bar"
