package app.player

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.player.ui.mainv2.PlayerFragment

fun NavGraphBuilder.registerPlayerFragmentRoute() {
    // Start destination of the container graph; it takes no arguments.
    fragment<PlayerFragment, PlayerFragmentRoute>()
}
