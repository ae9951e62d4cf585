/*
 * Builds a hero card in a single Box. It stacks, from bottom to top, a title-art image, a 16:9
 * video player, a dimming overlay, an optional toolbar and info text. The shared player-state flow
 * is narrowed to this view's entry and collected with an idle default. The result is read through
 * lambdas, so the layer and draw phases can react without recomposing. A derived visibility flag
 * combines playback state with page focus, and both the image content and the toolbar slot receive
 * it.
 */
package com.galratec.feature.dorvenia.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.dp
import com.galratec.feature.dorvenia.ui.DorveNiaEvent
import com.galratec.feature.dorvenia.ui.DorveNiaUiModel
import com.dortano.player.ui.PlayerSurface
import com.dortano.player.ui.ViewId
import com.dortano.ui.core.compose.AspectRatio
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import playback.VideoPlayer

@Composable
internal fun DorveNiaHero(
    playerViewId: ViewId,
    model: DorveNiaUiModel,
    isFocusedPage: Boolean,
    usePortraitPlayer: Boolean,
    squareTopCorners: Boolean,
    playerState: Flow<Map<ViewId, DorveNiaUiModel.PlayerState>>,
    onEvent: (DorveNiaEvent) -> Unit,
) {
    // The corner clip is added before aspectRatio, so when squareTopCorners is false it trims the
    // whole 3:4 card.
    var modifier: Modifier = Modifier
    if (!squareTopCorners) {
        modifier = modifier.clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
    }
    // Focus drives three things: player visibility, the info controls and whether the toolbar is
    // composed at all.
    DorveNiaHeroScaffold(
        playerViewId = playerViewId,
        item = model,
        playerState = playerState,
        isFocusedPage = isFocusedPage,
        showPlayerControls = isFocusedPage,
        onEvent = onEvent,
        modifier = modifier.aspectRatio(AspectRatio.ThreeByFour.ratio),
        content = { isPlayerVisible ->
            DorveNiaHeroImage(model.titleArt?.image, isPlayerVisible)
        },
        playerSlot = { isPlayerVisible ->
            if (isFocusedPage) {
                DorveNiaToolbar(playerViewId, usePortraitPlayer, isPlayerVisible, onEvent)
            }
        },
    )
}

@Composable
private fun DorveNiaHeroScaffold(
    playerViewId: ViewId,
    item: DorveNiaUiModel,
    playerState: Flow<Map<ViewId, DorveNiaUiModel.PlayerState>>,
    isFocusedPage: Boolean,
    showPlayerControls: Boolean,
    onEvent: (DorveNiaEvent) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(isPlayerVisible: () -> Boolean) -> Unit = {},
    playerSlot: @Composable BoxScope.(isPlayerVisible: () -> Boolean) -> Unit = {},
) {
    Box(
        modifier = modifier.fillMaxWidth(),
    ) {
        // The mapped flow is remembered per flow and id, so it is not rebuilt on every
        // recomposition. filterNotNull skips maps with no entry for this id, which keeps the last
        // known state. Before the first emission the value is Idle with 0f progress.
        val playerStateValue = remember(playerState, playerViewId) {
            playerState
                .map { it[playerViewId] }
                .filterNotNull()
        }.collectAsState(DorveNiaUiModel.PlayerState(VideoPlayer.State.Idle, 0f))
        // Readers are notified only when the boolean flips. For example, progress ticks while
        // Playing on a focused page keep it true and trigger nothing.
        val isPlayerVisible = remember(playerViewId, isFocusedPage) {
            derivedStateOf {
                val playbackState = playerStateValue.value.playbackState
                playbackState != VideoPlayer.State.Idle &&
                    playbackState != VideoPlayer.State.Loading &&
                    playbackState !is VideoPlayer.State.Failed &&
                    isFocusedPage
            }
        }

        // Called first so the image sits beneath the player and everything after it.
        content { isPlayerVisible.value }

        // Passing a lambda instead of the value moves the state read out of composition and into
        // the player's layer and draw blocks.
        HeroPlayer(playerViewId, item, { playerStateValue.value }, onEvent)

        // The dark overlay covers the 16:9 area only while playback is Playing and the page is
        // focused.
        ConditionalBox({ isFocusedPlaying({ playerStateValue.value }, isFocusedPage) }) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = 0.3f)),
            )
        }

        // The slot is composed after the overlay, so the toolbar is not dimmed by it.
        playerSlot { isPlayerVisible.value }

        DorveNiaHeroInfo(item.primaryInfo, item.secondaryInfo, showPlayerControls)
    }
}

@Composable
private fun BoxScope.HeroPlayer(
    playerViewId: ViewId,
    model: DorveNiaUiModel,
    playerState: () -> DorveNiaUiModel.PlayerState,
    onEvent: (DorveNiaEvent) -> Unit,
) {
    // Alpha is read inside graphicsLayer, so a state change only updates the layer. clip = true
    // keeps the surface inside its 16:9 bounds.
    val modifier = Modifier
        .graphicsLayer {
            clip = true
            alpha = playerAlpha { playerState() }
        }
        .fillMaxWidth()
        .aspectRatio(AspectRatio.SixteenByNine.ratio)
        .align(Alignment.m())

    // Previews have no player surface, so show a placeholder in its place.
    if (LocalInspectionMode.current) {
        Box(modifier.background(Color.h()))
        return
    }

    // The first callback's argument is forwarded together with the model as an ItemClick.
    PlayerSurface(
        playerViewId,
        { onEvent(DorveNiaEvent.ViewClick.ItemClick(it, model)) },
        { onEvent(DorveNiaEvent.ViewClick.PlayerClick(playerViewId)) },
        modifier,
    )

    // This Box reuses the player's modifier, so the progress bar shares the player's bounds and
    // fades with the same alpha.
    Box(modifier) {
        PlayerProgressBar { playerState().playerErrorProgress }
    }
}

/**
 * Hides the player in exactly the three states that make isPlayerVisible false, ignoring focus.
 */
private fun playerAlpha(playerState: () -> DorveNiaUiModel.PlayerState): Float {
    return when (playerState().playbackState) {
        VideoPlayer.State.Idle,
        VideoPlayer.State.Loading,
        is VideoPlayer.State.Failed,
            -> 0f

        else -> 1f
    }
}

/**
 * Only Playing counts; any other playback state leaves the overlay undrawn.
 */
private fun isFocusedPlaying(playerState: () -> DorveNiaUiModel.PlayerState, isFocusedPage: Boolean): Boolean {
    return playerState().playbackState == VideoPlayer.State.Playing && isFocusedPage
}

@Composable
private fun ConditionalBox(
    playerState: () -> Boolean,
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(AspectRatio.SixteenByNine.ratio)
            .drawWithCache {
                // The content is only drawn while the condition holds.
                onDrawWithContent {
                    // The check runs on each draw, so a change to the condition redraws without
                    // recomposing the content.
                    if (playerState()) {
                        drawContent()
                    }
                }
            },
    ) {
        content()
    }
}

@Composable
private fun BoxScope.PlayerProgressBar(
    playerState: () -> Float,
) {
    Box(
        modifier = Modifier
            .height(4.dp)
            .fillMaxWidth()
            .align(Alignment.d())
            .drawWithCache {
                // The Paint is built once per cache pass, which reruns on size changes, rather
                // than once per frame.
                val paint = Paint()
                paint.color = Color.k()
                // The bar's width scales with progress: a value of 0.25 on a 400px-wide bar fills
                // 100px.
                onDrawWithContent {
                    // Fills the bar up to the current progress fraction.
                    drawContext.canvas.drawRoundRect(
                        0f,
                        0f,
                        size.width * playerState(),
                        size.height,
                        10f,
                        10f,
                        paint,
                    )
                }
            },
    )
}
