package downloads.navigation

import androidx.navigation.NavGraphBuilder
import com.dortano.feature.downloads.ui.actionsmenu.screens.DownloadsActionsMenuFragment
import x6.ComposeDestination
import x6.ComposeNavigator

fun NavGraphBuilder.addDownloadsActionsMenuRoute() {
    // getNavigator throws unless a ComposeNavigator was added to the provider before this graph is
    // built.
    destination(
        ComposeDestination(
            provider.getNavigator(ComposeNavigator::class.java),
            DownloadsActionsMenuRoute::class,
            emptyMap(),
            DownloadsActionsMenuFragment::class
        )
    )
}
