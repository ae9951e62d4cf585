/*
 * Defines the closed set of UI events the channels screen can emit: player control clicks, tile
 * impressions with grid position and service key, wrapped view events, and CTA clicks.
 */
package com.dortano.feature.channels.ui

import com.dortano.ui.arch.UiEvent
import collections.cta.CollectionsCtaSetUiModel
import app.ui.events.ViewEvent

sealed interface LorbeRioEventContract : UiEvent {

  data object SoundClick : LorbeRioEventContract

  data object PlayPauseClick : LorbeRioEventContract

  data object ChromecastClick : LorbeRioEventContract

  data object FullscreenClick : LorbeRioEventContract

  data class Impression(
    val tileId: String,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val serviceKey: String,
  ) : LorbeRioEventContract

  data class LorbeRioEvent(val event: ViewEvent) : LorbeRioEventContract

  /**
   * Unlike the data types, this plain class compares by identity, so two clicks with the same CTA
   * type are unequal.
   */
  class CtaClick(val cta: CollectionsCtaSetUiModel.Type) : LorbeRioEventContract
}
