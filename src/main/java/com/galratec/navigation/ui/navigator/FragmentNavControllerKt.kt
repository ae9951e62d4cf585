/*
 * Finds a NavController by walking up from a fragment's direct parent to the root of the fragment
 * tree.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * Returns the NavController of the outermost NavHostFragment among this fragment's parents.
 */
fun Fragment.findNavController(): NavController {
    var parentFragment: Fragment? = parentFragment
    var navController: NavController? = null
    while (parentFragment != null) {
        if (parentFragment is NavHostFragment) {
            // There is no break: later matches overwrite earlier ones, so the outermost host wins,
            // and the fragment itself is never checked.
            navController = parentFragment.navController
        }
        parentFragment = parentFragment.parentFragment
    }
    return navController ?: throw IllegalStateException("Fragment $this does not have a NavController set")
}
