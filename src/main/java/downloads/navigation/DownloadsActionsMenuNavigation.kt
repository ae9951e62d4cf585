package downloads.navigation

import androidx.navigation.NavGraphBuilder
import com.dortano.feature.downloads.ui.actionsmenu.screens.DownloadsActionsMenuFragment
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder

fun NavGraphBuilder.addDownloadsActionsMenuRoute() {
    // getNavigator throws unless a dialog navigator (DialogFragmentNavigator) was added to the provider before this graph is
    // built.
    destination(
        DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            DownloadsActionsMenuRoute::class,
            emptyMap(),
            DownloadsActionsMenuFragment::class
        )
    )
}
