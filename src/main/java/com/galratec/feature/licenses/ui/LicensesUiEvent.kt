/*
 * Defines one event per user action on the licenses screen. Both click events carry a url string
 * that the view model passes on to navigation.
 */
package com.galratec.feature.licenses.ui

import com.dortano.ui.arch.UiEvent

sealed interface LicensesUiEvent : UiEvent {
    data object OnBackClick : LicensesUiEvent
    data class OnArtifactClick(val url: String) : LicensesUiEvent
    data class OnLicenseClick(val url: String) : LicensesUiEvent
}
