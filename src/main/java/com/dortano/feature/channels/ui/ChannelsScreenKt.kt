/*
 * Builds the channels screen. ChannelsScreen collects UI state from the view model through the
 * navigator subscription, drives the fullscreen effect from playerState.isFullscreen, and passes
 * the state and an event callback to ChannelsScreenContent. That content places one shared player
 * either in a fullscreen container or in the guide layout. It fades an overlay in while
 * channelsData is an ArchMarker outside fullscreen.
 */
package com.dortano.feature.channels.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.channels.layout.ChannelPlayerGuideLayout
import app.channels.player.FullscreenPlayerContainer
import com.dortano.feature.channels.ui.player.ChannelsFullscreenEffect
import com.dortano.ui.arch.ArchMarker
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation

@Composable
internal fun ChannelsScreen(
    navigator: NavigationHandler<ChannelsEvent>,
    viewModel: ChannelsViewModel = viewModel(),
) {
    val uiState by subscribeNavigation(viewModel, navigator)
    ChannelsFullscreenEffect(viewModel.playerManager, uiState.playerState.isFullscreen)
    // Remembered per view model, so each recomposition passes the same callback down rather than a
    // new method reference.
    val onEvent = remember(viewModel) { viewModel::emitEvent }

    ChannelsScreenContent(
        state = uiState,
        onEvent = onEvent,
    )
}

@Composable
internal fun ChannelsScreenContent(
    state: ChannelsUiState,
    onEvent: (LorbeRioEventContract) -> Unit,
) {
    // Movable so the player keeps its state when switching between fullscreen and guide layout
    val player = remember { movableContentOf(ChannelsScreenComposables.PreviewPlayer) }
    Box(modifier = Modifier.fillMaxSize()) {
        if (state.playerState.isFullscreen) {
            FullscreenPlayerContainer(
                content = { player() },
                onExit = {
                    onEvent(LorbeRioEventContract.FullscreenClick)
                },
            )
        } else {
            ChannelPlayerGuideLayout(
                state = state,
                onEvent = onEvent,
                playerContent = player,
            )
        }

        // Declared after the layout, so it draws on top within the Box; it stays hidden whenever
        // fullscreen is on.
        AnimatedVisibility(
            visible = state.channelsData is ArchMarker && state.playerState.isFullscreen.not(),
            enter = fadeIn(),
            exit = fadeOut(),
            content = ChannelsScreenComposables.PreviewAnimatedVisibility,
        )
    }
}
