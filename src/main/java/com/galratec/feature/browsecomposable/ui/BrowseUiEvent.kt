package com.galratec.feature.browsecomposable.ui

import com.galratec.feature.browsecomposable.ui.UiEvent

/**
 * Sealed subset of UiEvent covering only what the browse screen can emit, so handlers can match
 * exhaustively.
 */
sealed interface BrowseUiEvent:UiEvent
