package downloads.navigation

import androidx.navigation.NavGraphBuilder
import com.dortano.feature.downloads.ui.actionsmenu.screens.DownloadsActionsMenuFragment
import x6.b_2
import x6.c_2

fun NavGraphBuilder.addDownloadsActionsMenuRoute() {
    // getNavigator throws unless a dialog navigator (b_2) was added to the provider before this graph is
    // built.
    destination(
        c_2(
            provider.getNavigator(b_2::class.java),
            DownloadsActionsMenuRoute::class,
            emptyMap(),
            DownloadsActionsMenuFragment::class
        )
    )
}
