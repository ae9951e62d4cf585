/*
 * Drives navigation for the live image detail screen: NavigateBack pops one entry from the hosting
 * fragment's NavController.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.ui.screens.liveimagedetail.LiveImageDetailItem
import com.dortano.ui.arch.NavigationHandler

@Instrumented
internal class LiveImageDetailNavigator(
    private val fragment: Fragment
) : NavigationHandler<LiveImageDetailItem> {

    override suspend fun handleNavigation(navigationIntent: LiveImageDetailItem) {
        // Every other item throws NoWhenBranchMatchedException, so callers must route only
        // NavigateBack here.
        when (navigationIntent) {
            is LiveImageDetailItem.NavigateBack -> navigateBack()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    private fun navigateBack() {
        // Looked up at call time, so the fragment must still be attached to a navigation host.
        val navController = fragment.findNavController()

        navController.popBackStack()
    }
}
