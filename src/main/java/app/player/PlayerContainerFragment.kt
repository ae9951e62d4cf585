/*
 * Hosts a nested NavHostFragment and builds its navigation graph in code once the view exists. The
 * graph starts at PlayerFragmentRoute, registers that destination, lets installAll add more, and
 * is then assigned to the controller.
 */
package app.player

import android.os.Bundle
import android.view.View
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.NavHostFragment
import app.bootstrap.installAll
import app.navigation.NavigationLayouts
import app.ui.dialog.BaseFragment
import app.ui.window.viewBinding
import com.galratec.navigation.ui.databinding.ContainerNavigationBinding

class PlayerContainerFragment : BaseFragment(NavigationLayouts.containerNavigation) {
    private val binding: ContainerNavigationBinding by viewBinding(ContainerNavigationBinding::bind)

    private fun setupNavigation() {
        // The host fragment is reached through the view binding, so this can only run after the
        // view is inflated.
        val navController = binding.navHostContainer.getFragment<NavHostFragment>().navController
        val graph = NavGraphBuilder(
            provider = navController.navigatorProvider,
            startDestination = PlayerFragmentRoute,
            route = null,
            typeMap = emptyMap(),
        ).apply {
            // Registers the destination that the builder names as its start.
            registerPlayerFragmentRoute()
            installAll()
        }.build()

        // The graph is complete only after build, so it is assigned last.
        navController.graph = graph
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupNavigation()
    }
}
