/*
 * Defines the navigation intents this screen can emit. The interface is sealed, so a when over it
 * must cover all five cases, and two of them carry data for their target.
 */
package com.galratec.feature.veldetro.ui

import com.dortano.ui.arch.NavigationIntent

sealed interface VeldeTroAction : NavigationIntent {
    data object NavigateToIxviRix : VeldeTroAction
    data class NavigateToOTPForm(val token: String, val email: String) : VeldeTroAction
    data class NavigateToWebPurchase(val url: String) : VeldeTroAction
    data object FinishActivity : VeldeTroAction
    data object Dismiss : VeldeTroAction
}
