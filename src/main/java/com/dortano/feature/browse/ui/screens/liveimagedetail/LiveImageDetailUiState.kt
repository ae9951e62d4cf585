/*
 * Immutable screen state whose detail starts as DataState.Uninitialized; empty is a shared default
 * instance holding that value.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail

import app.collections.ui.LiveImageDetailUiModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState

data class LiveImageDetailUiState(
  val detail: DataState<LiveImageDetailUiModel> = DataState.Uninitialized,
) : UiState {

  companion object {
    val empty: LiveImageDetailUiState = LiveImageDetailUiState()
  }
}
