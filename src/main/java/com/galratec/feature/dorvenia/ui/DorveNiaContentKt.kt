/*
 * Stacks a tile's layers in one Box, drawn in this order: the player, then a column of body text
 * and CTAs over a surface gradient, then a dimming overlay, then the playback handler. The player
 * and the playback handler share one view id derived from the model id, so both address the same
 * player view. Button clicks are reported with tilePosition, while button displays are reported
 * without it.
 */
package com.galratec.feature.dorvenia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.galratec.feature.dorvenia.ui.components.DorveNiaBody
import com.galratec.feature.dorvenia.ui.components.PdpCtas
import com.galratec.feature.dorvenia.ui.components.renderPlayer
import com.dortano.player.ui.StringViewId
import com.dortano.player.ui.ViewId
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.design.Theme
import kotlinx.coroutines.flow.Flow

@Composable
fun DorveNiaContent(
    model: DorveNiaUiModel,
    state: DorveNiaUiState,
    showCta: Boolean,
    isTrailerEnabled: Boolean,
    isCompact: Boolean,
    playerState: Flow<Map<ViewId, DorveNiaUiModel.PlayerState2>>,
    pagerState: PagerState,
    onEvent: (DorveNiaEvent) -> Unit,
    modifier: Modifier = Modifier,
    overlayAlpha: () -> Float = { 1f },
    tilePosition: Int = 0,
) {
    Box(
        modifier = modifier,
    ) {
        // Built once and passed to both renderPlayer and DorveNiaPlayback, so the two calls refer
        // to the same player view.
        val playerViewId = remember { StringViewId(model.id) }

        renderPlayer(
            playerViewId,
            model,
            showCta,
            isTrailerEnabled,
            isCompact,
            playerState,
            onEvent,
        )

        Column(
            modifier = Modifier
                .background(ContentGradient)
                .align(Alignment.TopCenter)
                .padding(
                    horizontal = 16.dp,
                    vertical = 12.dp,
                ),
        ) {
            // Reserves a 16:9 area at the top, so the body text starts below the player drawn
            // underneath instead of covering it.
            PlayerSpacer()
            DorveNiaBody(
                model,
                { showCta },
                { id: DorveNiaUiModel.ButtonId -> onEvent(DorveNiaEvent.Button.Clicked(id, tilePosition)) },
                { id: DorveNiaUiModel.ButtonId -> onEvent(DorveNiaEvent.Button.Displayed(id)) },
            )
            PdpCtas(model, showCta, onEvent)
        }
        // Composed after the column, so it dims both the player and the text beneath it.
        TileOverlay(overlayAlpha)
        DorveNiaPlayback(
            playerViewId,
            state.isActive,
            state.playbackState,
            model,
            onEvent,
            tilePosition,
            pagerState,
        )
    }
}

@Composable
private fun PlayerSpacer() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(AspectRatio.SixteenByNine.ratio)
            .padding(32.dp),
    )
}

@Composable
private fun BoxScope.TileOverlay(overlayAlpha: () -> Float = { 1f }) {
    Box(
        modifier = Modifier
            .graphicsLayer { alpha = 1f - overlayAlpha() }
            .matchParentSize()
            .background(Theme.colorScheme.background.overlay),
    )
}

private val ContentGradient: Brush
    @Composable
    get() {
        val surfaceColor = Theme.colorScheme.background.surface
        // The surface is transparent above 30% of the height, half opaque at 40%, and fully opaque
        // from 50% down, so the player area at the top stays visible.
        return Brush.verticalGradient(
            colorStops = arrayOf(
                0.3f to surfaceColor.copy(alpha = 0.0f),
                0.4f to surfaceColor.copy(alpha = 0.5f),
                0.5f to surfaceColor.copy(alpha = 1.0f),
            ),
        )
    }
