/*
 * Lays out the player surface full-size with 16dp rounded corners and draws DefaultHud over it in
 * one Box. Surface callbacks become transport events on the same onEvent sink the HUD uses, so the
 * receiver gets controller and destroy signals alongside HUD events.
 */
package com.galratec.player.ui.mainv2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.playback.ViewIdProvider
import com.galratec.player.ui.mainv2.hud.DefaultHud
import com.dortano.player.ui.PlayerSurface
import com.dortano.player.ui.StringViewId

@Composable
fun PlayerEngineScreen(
    state: PlayerUiState,
    onEvent: (PlayerEvent) -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The second lambda forwards the surface's controller as OnController, and the third turns
        // its close signal into OnDestroy.
        PlayerSurface(
            StringViewId("default_player_view"),
            { controller -> sendPlayerController(onEvent, controller) },
            { sendCloseEvent(onEvent) },
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp)),
        )

        // Placed after the surface, so the Box draws the HUD on top of it.
        DefaultHud(
            state = state,
            onEvent = onEvent,
        )
    }
}

/**
 * Wraps the controller in OnController so the receiver can attach it.
 */
private fun sendPlayerController(
    onEvent: (PlayerEvent) -> Unit,
    controller: ViewIdProvider,
) = onEvent(PlayerEvent.TransportEvent.OnController(controller))


/**
 * Closing reaches onEvent as OnDestroy, not as PlayerNavigationEvent.CloseEvent.
 */
private fun sendCloseEvent(onEvent: (PlayerEvent) -> Unit) =
    onEvent(PlayerEvent.TransportEvent.OnDestroy)
