/*
 * Turns player flows and tile interactions into UI state and analytics events. Collecting playable
 * state sets auto-play, session maps become per-view player states, and selecting a carousel tile
 * starts two waits on the player registry. CTA clicks are mapped to tile actions before they are
 * tracked.
 */
package com.galratec.feature.dorvenia.ui

import tile.events.TileAction
import tile.events.TileEvent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.StringViewId
import com.dortano.player.ui.ViewId
import collections.cta.CollectionsCtaSetUiModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import logging.Logger
import mappers.toContentId
import mappers.toSeriesId
import app.playback.SessionState.SessionStatus
import app.report.ErrorReport

internal class DorveNiaViewModel : ViewModel() {

  private fun observePlayableState(
    playableState: Flow<Boolean>,
    isAutoPlayEnabled: Boolean,
  ) {
    viewModelScope.launch {
      // collectLatest cancels the previous update when a new value arrives. Auto-play is on only
      // when both inputs are true, so a playable item with auto-play disabled gives false.
      playableState.collectLatest { isPlayable ->
        updateState { it.copy(shouldAutoPlay = isPlayable && isAutoPlayEnabled) }
      }
    }
  }

  private fun observePlayerSession(
    sessions: Flow<Map<ViewId, QueueState>>,
  ): Flow<Map<ViewId, DorveNiaUiModel.PlayerState>> =
    sessions.map { sessionsByView ->
      sessionsByView.entries.associate { (viewId, session) ->
        // Sessions without a current item are reported as idle
        val status = session.currentItem?.sessionState?.status ?: SessionStatus.Idle
        // Each entry keeps its view id as the key and pairs the resolved status with the session's
        // progress.
        viewId to DorveNiaUiModel.PlayerState(status, session.playbackProgress())
      }
    }

  private fun onRenderInfoEvent(event: DorveNiaEvent.ShowcaseCarouselItemChange) {
    if (event is DorveNiaEvent.ShowcaseCarouselItemChange.TileSelected) {
      with(playerRegistry) {
        // Runs as its own coroutine so waiting for the item to play does not hold back the
        // finished-item wait below; both use the same id from the event.
        viewModelScope.launch {
          awaitForPlayingItem(StringViewId(event.id)) { viewId ->
            updateTileAnalytics(viewId)
          }
        }
        viewModelScope.launch {
          awaitForFinishedItem(StringViewId(event.id)) { viewId ->
            loadTile(viewId)
          }
        }
      }
    }
  }

  private fun onTilesLoaded() {
    viewModelScope.launch {
      uiState
        .mapNotNull { it.models }
        .first()
    }
  }

  private fun trackCtaClick(
    ctaType: CollectionsCtaSetUiModel.Type,
    tile: DorveNiaUiModel,
    state: DorveNiaUiState,
  ) {
    viewModelScope.launch {
      // Only Play, MyStuff and MoreInfo produce an action; any other type is logged and returns
      // before tracking.
      val action: TileAction = when (ctaType) {
        is CollectionsCtaSetUiModel.Type.Play -> TileAction.Play(ctaType.label, ctaType.isResume)
        is CollectionsCtaSetUiModel.Type.MyStuff -> TileAction.MyStuff(ctaType.isInWatchlist)
        is CollectionsCtaSetUiModel.Type.MoreInfo -> TileAction.MoreInfo
        else -> {
          Logger.error(
            ErrorReport(),
            IllegalArgumentException("Unsupported Cta Type $ctaType"),
            "Mini PDP",
          ) { "Received unsupported cta type" }
          return@launch
        }
      }
      // A tile without a series id sends null for the series field.
      analyticsTracker.track(
        TileEvent.CtaClick(
          tile.id.toContentId(),
          tile.seriesId?.toSeriesId(),
          state.pageId,
          action,
        ),
      )
    }
  }
}
