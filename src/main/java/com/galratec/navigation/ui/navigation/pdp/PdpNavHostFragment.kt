package com.galratec.navigation.ui.navigation.pdp

import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment

class PdpNavHostFragment : NavHostFragment() {
    override fun onCreateNavHostController(navHostController: NavHostController) {
        super.onCreateNavHostController(navHostController)

        // Registered under the "fragment" name, so it takes over plain fragment destinations in
        // this host.
        navHostController.navigatorProvider.addNavigator(
            // Keeps previous destinations alive (hidden) in the child fragment manager
            // instead of replacing them.
            PdpFragmentNavigator(requireContext(), childFragmentManager, id)
        )
    }

    /**
     * These overrides only delegate to NavHostFragment.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }
}
