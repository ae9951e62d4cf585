/*
 * Sets up the kids browse area. When the view is created, it builds a navigation graph on the
 * child NavHostFragment, starting at KidsHomeRoute and joining the kids route, tab and extra
 * destinations. It then collects the view model through the injected navigation handler. The graph
 * is set before collection starts, so any intent the handler acts on reaches a controller that
 * already has a graph.
 */
package com.galratec.navigation.ui.navigation.browse.container.kids

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import resources.R
import com.galratec.navigation.ui.databinding.ContainerNavigationBinding
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.arch.collectWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import app.bootstrap.installExtras
import javax.inject.Inject
import kidshome.KidsHomeRoute
import kidshome.kidsRouteGraph
import kidstabs.kidsTabGraph
import app.ui.window.viewBinding

/**
 * The Kids Browse Container Fragment that handles navigation for the kids content.
 */
@AndroidEntryPoint
class KidsBrowseContainerFragment :
    BaseContainerFragment(R.layout.container_navigation) {
    private val binding by viewBinding(ContainerNavigationBinding::bind)

    private val viewModel: KidsBrowseContainerViewModel by viewModels()

    @Inject
    lateinit var navigator: NavigationHandler<KidsNavigationIntent>

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        configureNavigation()
        // Passing viewLifecycleOwner ties collection to the view's lifetime rather than the
        // fragment's, so each recreated view starts its own collection.
        collectWithLifecycle(viewModel, navigator, viewLifecycleOwner) {
            // no-op
        }
    }

    private fun configureNavigation() {
        // The controller comes from the NavHostFragment inside navHostContainer, which is the same
        // container the navigator looks up by id.
        val navHostFragment = binding.navHostContainer.getFragment<NavHostFragment>()
        val navController = navHostFragment.navController
        val navGraph =
            navController.createGraph(startDestination = KidsHomeRoute()) {
                // Add main screens to NavGraph
                kidsRouteGraph()
                kidsTabGraph()
                installExtras()
            }

        // The graph is passed no start arguments, so KidsHomeRoute opens with its default values.
        navController.setGraph(navGraph, null)
    }
}
