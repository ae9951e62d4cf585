/*
 * Registers the avatar selector fragment in a navigation graph, with AvatarSelectorRoute as its
 * type-safe route.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.avatarselector.AvatarSelectorFragment

fun NavGraphBuilder.addAvatarSelectorDestination() {
    fragment<AvatarSelectorFragment, AvatarSelectorRoute>()
}
