/*
 * Closed set of browse events that BrowseScreen sends up through onEvent.
 */
package com.galratec.feature.browsecomposable.ui

import com.dortano.ui.arch.UiEvent2

sealed interface BrowseUiEvent : UiEvent2
