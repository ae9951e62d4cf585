/*
 * Handles the only GarveTiaEvent, NextEvent, by posting an empty fragment result under the key
 * GarveTiaConfirmation and then navigating up, so a listener for that key learns of the
 * confirmation from the key alone.
 */
package com.galratec.navigation.ui.navigator

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import com.galratec.feature.garvetia.ui.GarveTiaEvent
import com.dortano.ui.arch.NavigationHandler

class GarveTiaConfirmationNavigator(
    private val fragment: Fragment,
) : NavigationHandler<GarveTiaEvent> {

    override suspend fun handleNavigation(navigationIntent: GarveTiaEvent) {
        when (navigationIntent) {
            GarveTiaEvent.NextEvent -> {
                popToGarveTiaConfirmation()
            }
        }
    }

    private fun popToGarveTiaConfirmation() {
        // The result is set before navigateUp, so it is already posted when this screen leaves.
        fragment.setFragmentResult(VIEWING_PIN_CONFIRMATION, Bundle())
        fragment.findNavController().navigateUp()
    }

    companion object {
        private const val VIEWING_PIN_CONFIRMATION = "GarveTiaConfirmation"
    }
}
