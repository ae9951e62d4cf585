/*
 * Event object sent when system back is pressed while a top-bar item is selected.
 */
package com.galratec.feature.browsecomposable.ui

data object BackClick:BrowseUiEvent
