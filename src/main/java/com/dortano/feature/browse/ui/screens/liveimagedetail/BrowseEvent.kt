/*
 * UI events the screen can emit: a back click, and whether a sponsor ad was displayed or failed.
 */
package com.dortano.feature.browse.ui.screens.liveimagedetail

import com.dortano.ui.arch.UiEvent

sealed interface BrowseEvent : UiEvent {
  data object BackClick : BrowseEvent

  data object OnSponsorAdDisplayed : BrowseEvent

  data object OnSponsorAdFailed : BrowseEvent
}
