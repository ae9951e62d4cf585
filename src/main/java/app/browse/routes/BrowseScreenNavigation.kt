package app.browse.routes

import androidx.navigation.fragment.c_2
import androidx.navigation.fragment.b_2
import com.dortano.feature.browse.ui.screens.browse.BrowseFragment
import androidx.navigation.NavGraphBuilder

/**
 * Pairs BrowseRoute with the browse screen. BrowseScreenStateAdapter reads this same route type.
 */
fun NavGraphBuilder.addBrowseRoute() {
    destination(
        c_2(
            provider.getNavigator(b_2::class.java),
            BrowseRoute::class,
            emptyMap(),
            BrowseFragment::class
        )
    )
}
