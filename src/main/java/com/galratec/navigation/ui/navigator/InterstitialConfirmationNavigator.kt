/*
 * Turns the interstitial confirmation screen's two actions into a boolean fragment result and then
 * leaves the screen. The result tells the screen that listens for it whether the purchase was
 * confirmed. Both actions go through returnPurchaseResult, which stores the result before
 * navigating up.
 */
package com.galratec.navigation.ui.navigator

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.galratec.feature.interstitialconfirmation.ui.InterstitialConfirmationAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler

/**
 * Navigator for Interstitial Confirmation Screen.
 */
@Instrumented
class InterstitialConfirmationNavigator(
    private val fragment: Fragment,
) : NavigationHandler<InterstitialConfirmationAction> {
    override suspend fun handleNavigation(navigationIntent: InterstitialConfirmationAction) {
        when (navigationIntent) {
            // Purchase maps to true and Back maps to false, so leaving the screen without buying
            // reads as not confirmed.
            InterstitialConfirmationAction.PurchaseAction -> returnPurchaseResult(true)
            InterstitialConfirmationAction.BackAction -> returnPurchaseResult(false)
        }
    }

    private fun returnPurchaseResult(paymentConfirmed: Boolean) {
        val resultBundle = Bundle().apply { putBoolean("confirmed", paymentConfirmed) }
        // The request key and the bundle key confirmed must match what the listening side reads.
        // The result is stored before navigateUp so it is waiting when the previous destination
        // resumes.
        fragment.setFragmentResult("purchaseConfirmation", resultBundle)
        fragment.findNavController().navigateUp()
    }

    companion object
}
