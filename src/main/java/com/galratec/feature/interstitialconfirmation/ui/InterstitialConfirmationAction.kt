/*
 * Navigation intents that leave the confirmation screen, either purchase or back; each prints as a
 * short label.
 */
package com.galratec.feature.interstitialconfirmation.ui

import com.dortano.ui.arch.NavigationIntent

sealed interface InterstitialConfirmationAction : NavigationIntent {
    data object PurchaseAction : InterstitialConfirmationAction {
        override fun toString() = "Purchase"
    }

    data object BackAction : InterstitialConfirmationAction {
        override fun toString() = "Back"
    }
}
