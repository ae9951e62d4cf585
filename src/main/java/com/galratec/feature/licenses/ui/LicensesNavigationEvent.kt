package com.galratec.feature.licenses.ui

import com.dortano.ui.arch.NavigationIntent

/**
 * Where the licenses screen can go: back, or out to an artifact's repository or a licence's page.
 */
sealed interface LicensesNavigationEvent : NavigationIntent {
    data object NavigateBack : LicensesNavigationEvent

    data class NavigateRepository(val url: String) : LicensesNavigationEvent

    data class NavigateLicense(val url: String) : LicensesNavigationEvent
}
