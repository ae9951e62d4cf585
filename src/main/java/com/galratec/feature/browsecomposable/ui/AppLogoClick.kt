/*
 * Event object that the browse top bar sends when its app logo is clicked.
 */
package com.galratec.feature.browsecomposable.ui

data object AppLogoClick:BrowseUiEvent
