/*
 * Registers BrowseMenuRoute as a dialog destination, so navigating to it shows the imported
 * BrowseMenuDialogFragment over the current screen.
 */
package app.browse.routes

import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuDialogFragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder

fun NavGraphBuilder.addBrowseMenuRoute() {
    // The route object has no arguments, so no NavType map is needed.
    destination(
        DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            BrowseMenuRoute::class,
            emptyMap(),
            BrowseMenuDialogFragment::class
        )
    )
}
