/*
 * Hosts the live image detail screen in Compose. The view model's state drives
 * LiveImageDetailScreen, and every event the screen raises is passed back to the view model
 * through emitEvent.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.subscribeNavigation
import javax.inject.Inject

class LiveImageDetailFragment : BaseLiveImageDetailFragment() {

  /**
   * Must be injected before Render runs, because reading this lateinit property earlier throws.
   */
  @Inject lateinit var navigator: NavigationHandler<LiveImageDetailItem>

  @Composable
  override fun Render() {
    val viewModel = viewModel<LiveImageDetailViewModel>()

    val state by viewModel.subscribeNavigation(navigator)

    LiveImageDetailScreen(
      state = state,
      onEvent = viewModel::emitEvent
    )
  }
}
