/*
 * Supplies preview content for the channels screen as composable lambdas. Each private composable
 * builds one preview, and a matching property wraps it. The loading preview drives the real screen
 * content from the shared empty state. The other two render a centred loading worm on the primary
 * background and a player view sized to 16:9.
 */
package com.dortano.feature.channels.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dortano.ui.arch.DataState
import com.dortano.ui.core.compose.AspectRatio
import com.dortano.ui.core.compose.loading.LoadingWorm
import com.dortano.ui.design.Theme
import app.channels.player.ChannelsPlayerView

internal object ChannelsScreenComposables {

  /**
   * Discards every event, so previews can render screen content without a real event handler.
   */
  private fun ignoreEvent(@Suppress("UNUSED_PARAMETER") event: LorbeRioEventContract) {}

  @Composable
  private fun LoadingPreview() {
    // The shared empty state is copied with only channelsData set to Loading, so every other
    // sub-state keeps its default.
    ChannelsScreenContent(ChannelsUiState.empty.copy(channelsData = DataState.Loading())) { ignoreEvent(it) }
  }

  /**
   * The scope receiver is unused in the body but lets this match the receiver lambda type of
   * PreviewAnimatedVisibility.
   */
  @Composable
  private fun AnimatedVisibilityScope.AnimatedVisibilityPreview() {
    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(Theme.colorScheme.background.primary),
      contentAlignment = Alignment.Center
    ) {
      LoadingWorm()
    }
  }

  @Composable
  private fun PlayerPreview() {
    ChannelsPlayerView(
      modifier = Modifier
        .fillMaxWidth()
        // 16:9
        .aspectRatio(AspectRatio.SixteenByNine.ratio),
    )
  }

  private val PreviewLoading: @Composable () -> Unit = { LoadingPreview() }

  val PreviewAnimatedVisibility: @Composable AnimatedVisibilityScope.() -> Unit = { AnimatedVisibilityPreview() }

  val PreviewPlayer: @Composable () -> Unit = { PlayerPreview() }
}
