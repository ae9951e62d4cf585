/*
 * Events the web page screen sends to InfoWebPageViewModel, which turns each into navigation or a
 * loading reset.
 */
package com.dortano.feature.webpage.ui

import com.dortano.ui.arch.UiEvent

sealed interface InfoWebPageEvent : UiEvent {
  data object BackClick : InfoWebPageEvent

  data class OpenUrl(val url: String) : InfoWebPageEvent

  data object HideLoading : InfoWebPageEvent
}
