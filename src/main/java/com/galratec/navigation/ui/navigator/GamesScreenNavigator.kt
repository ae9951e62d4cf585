/*
 * Maps GamesItem intents to navigation: NavigateBack and Dismiss both pop one entry off the
 * fragment's NavController, and OpenDownloads calls the injected downloads helper.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.dortano.feature.browse.ui.screens.games.GamesItem
import com.dortano.ui.arch.NavigationHandler
import com.galratec.navigation.ui.navigator.common.OpenDownloadsScreen

internal class GamesScreenNavigator(
    private val fragment: Fragment,
    private val openDownloadsScreen: OpenDownloadsScreen,
) : NavigationHandler<GamesItem> {

    private fun navigateBack() {
        fragment.findNavController().popBackStack()
    }

    /**
     * Does the same as navigateBack; the two intents differ only in name here.
     */
    private fun dismiss() {
        fragment.findNavController().popBackStack()
    }

    override suspend fun handleNavigation(navigationIntent: GamesItem) = when (navigationIntent) {
        is GamesItem.NavigateBack -> navigateBack()
        is GamesItem.Dismiss -> dismiss()
        is GamesItem.OpenDownloads -> openDownloadsScreen()
    }
}
