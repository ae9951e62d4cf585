/*
 * Adds a PlayerFragment destination for the argument-free PlayerFragmentRoute.
 */
package app.player

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.player.ui.main.view.PlayerFragment

fun NavGraphBuilder.registerPlayerFragmentRoute() {
    fragment<PlayerFragment, PlayerFragmentRoute>()
}
