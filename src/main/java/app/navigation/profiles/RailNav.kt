/*
 * Registers the avatar selector rail fragment in a navigation graph under RailRoute.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.rail.AvatarSelectorRailFragment

fun NavGraphBuilder.addProfileRailRoute() {
    fragment<AvatarSelectorRailFragment, RailRoute>()
}
