/*
 * Event object sent when the top bar's Chromecast button is clicked.
 */
package com.galratec.feature.browsecomposable.ui

data object ChromecastButtonClick:BrowseUiEvent
