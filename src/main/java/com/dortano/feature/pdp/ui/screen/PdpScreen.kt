package com.dortano.feature.pdp.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.content.ui.PdpEvent
import app.content.ui.PdpUiState
import com.dortano.feature.pdp.ui.components.content.ContentArea
import com.dortano.feature.pdp.ui.components.hero.HeroArea

/**
 * The compose PDP: the hero (trailer, body and CTAs) over the related content's tabs. In no file:
 * written from its caller (the PdpScreen fragment) over the hero and content areas; the trailer's
 * progress is the model's trailer state's.
 */
@Composable
fun PdpScreen(
    state: PdpUiState,
    onUiEvent: (PdpEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize()) {
        HeroArea(
            model = state.model,
            progress = state.model.trailerState.currentProgress() ?: 0f,
            onEvent = onUiEvent,
            modifier = Modifier.fillMaxWidth(),
        )
        // The content area fills what the hero leaves: its pages are lazy grids, which take a
        // bounded height.
        ContentArea(
            model = state.model,
            onEvent = onUiEvent,
            modifier = Modifier.weight(1f),
        )
    }
}
