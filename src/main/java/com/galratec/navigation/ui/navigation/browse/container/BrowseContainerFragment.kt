/*
 * Sets up the browse tab's nested navigation when its view is created. It builds a graph whose
 * start destination is a default BrowseRoute and assigns it to the NavHostFragment inside the
 * binding's container. It then collects the view model's navigation actions through the injected
 * navigator. initNavigation runs first, so the controller already has a graph when actions arrive.
 */
package com.galratec.navigation.ui.navigation.browse.container

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment
import app.destinations.installDestinations
import app.navigation.BrowseContainerLayout
import app.browse.routes.BrowseRoute
import app.routes.install
import app.bootstrap.installExtras
import app.ui.window.viewBinding
import com.galratec.navigation.ui.databinding.ContainerNavigationBinding
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.collectWithLifecycle
import javax.inject.Inject

class BrowseContainerFragment : BrowseContainerBaseFragment(BrowseContainerLayout.layoutId) {
    /**
     * The [NavigationHandler] to handle the navigation events fired by the [BrowseContainerViewModel].
     */
    @Inject
    lateinit var navigator: NavigationHandler<BrowseContainerAction>

    private val viewModel: BrowseContainerViewModel by viewModels()

    private val binding by viewBinding(ContainerNavigationBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initNavigation()

        viewModel.collectWithLifecycle(navigator, viewLifecycleOwner) {
            // no-op
        }
    }

    private fun initNavigation() {
        // The cast throws if the container holds any fragment other than a NavHostFragment.
        val navHost = binding.navHostContainer.getFragment<Fragment>() as NavHostFragment
        val navController = navHost.navController
        val startRoute = BrowseRoute()
        // The graph starts on BrowseRoute with default arguments, so the browse top section
        // is the start destination for reset-to-start.
        val graphArgs = NavGraphBuilder(
            navController.navigatorProvider,
            startRoute,
            null,
            emptyMap(),
        )
        // All three install calls must run before build, since build creates the graph from
        // whatever has been added to the builder by then.
        graphArgs.install()
        graphArgs.installExtras()
        graphArgs.installDestinations()
        navController.graph = graphArgs.build()
    }
}
