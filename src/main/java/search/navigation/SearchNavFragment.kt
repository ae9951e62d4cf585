package search.navigation

import android.os.Bundle
import android.view.View
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment
import app.bootstrap.installExtras
import app.navigation.NavigationLayouts
import app.search.actionsmenu.searchActionsMenuDestinationRoute
import app.ui.dialog.BaseFragment
import app.ui.window.viewBinding
import com.galratec.navigation.ui.databinding.ContainerNavigationBinding

class SearchNavFragment : BaseFragment(NavigationLayouts.containerNavigation) {
    private val binding by viewBinding(ContainerNavigationBinding::bind)

    private fun setupNavHost() {
        val navHostFragment = binding.navHostContainer.getFragment<NavHostFragment>()
        val navController = navHostFragment.navController
        // The graph starts at SearchRoute. addSearchRoute() must run first so that destination exists,
        // then installExtras and the search actions menu add theirs, and build() runs only after every
        // destination is registered.
        val graphConfig = NavGraphBuilder(navController.navigatorProvider, SearchRoute, null, emptyMap())
        graphConfig.addSearchRoute()
        graphConfig.installExtras()
        graphConfig.searchActionsMenuDestinationRoute()
        // Runs on every onViewCreated, so a recreated view gets a freshly built graph set on its
        // nav controller.
        navController.graph = graphConfig.build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupNavHost()
    }
}
