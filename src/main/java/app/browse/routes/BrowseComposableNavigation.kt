package app.browse.routes

import androidx.navigation.fragment.c_2
import androidx.navigation.fragment.b_2
import com.galratec.feature.browsecomposable.ui.BrowseFragment
import androidx.navigation.NavGraphBuilder

/**
 * Registers the browsecomposable BrowseFragment, not the one in the browse screens package.
 */
fun NavGraphBuilder.addBrowseComposableRoute() {
    destination(
        c_2(
            provider.getNavigator(b_2::class.java),
            BrowseComposableRoute::class,
            emptyMap(),
            BrowseFragment::class
        )
    )
}
