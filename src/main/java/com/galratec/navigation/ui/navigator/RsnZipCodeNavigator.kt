/*
 * Handles the RSN zip-code screen's two events: opening the add-on panel in RSN picker mode with
 * the entered zip code, or sending a system back press through the host activity.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.ixvirix.AddOnPanelRoute
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.dortano.feature.rsn.ui.zipcode.RsnZipCodeNavigationEvent
import com.dortano.ui.arch.NavigationHandler
import rsn.navigation.RSNZipCodeRoute

@Instrumented
class RsnZipCodeNavigator(
    private val hostFragment: Fragment,
) : NavigationHandler<RsnZipCodeNavigationEvent> {

    override suspend fun handleNavigation(navigationIntent: RsnZipCodeNavigationEvent) {
        when (navigationIntent) {
            is RsnZipCodeNavigationEvent.OpenRSNAddonPicker -> {
                openRsnPicker(navigationIntent.zipCode, navigationIntent.isReuseZipCode)
            }
            RsnZipCodeNavigationEvent.GoBack -> {
                // Going through OnBackPressedDispatcher runs any registered back callbacks;
                // nothing happens when the fragment has no activity.
                hostFragment.activity?.onBackPressedDispatcher?.onBackPressed()
            }
        }
    }

    private fun openRsnPicker(zipCode: String, isReuseZipCode: Boolean) {
        // The zip code travels as the seventh argument; upsell is off, post-purchase closes, and
        // both segment lists are null.
        val destination = AddOnPanelRoute(
            false,
            AddOnPanelType.AddOnRsnPicker,
            PostPurchaseDestination.Close,
            null,
            null,
            false,
            zipCode,
        )
        // When reusing the zip code, the zip screen is popped inclusive, so [X, RSNZipCode]
        // becomes [X, AddOnPanel]; otherwise the options are null and back returns to zip entry.
        val navOptions = if (isReuseZipCode) {
            navOptions {
                popUpTo(RSNZipCodeRoute::class) {
                    inclusive = true
                }
            }
        } else {
            null
        }

        hostFragment.findNavController().navigate(destination, navOptions)
    }
}
