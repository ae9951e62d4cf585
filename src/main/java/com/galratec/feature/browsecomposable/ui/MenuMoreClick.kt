/*
 * Event object sent when the top bar's more-menu button is clicked.
 */
package com.galratec.feature.browsecomposable.ui

data object MenuMoreClick:BrowseUiEvent
