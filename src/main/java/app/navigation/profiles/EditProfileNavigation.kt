/*
 * Adds two legacy profile fragments to a navigation graph; each is registered under a route type,
 * so navigating with an instance of that type opens that fragment.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.avatarselector.AvatarSelectorFragment
import com.galratec.feature.profiles.ui.legacy.edit.ProfileEditFragment

// Registers the avatar selector fragment for its route.
internal fun NavGraphBuilder.addEditProfileDestination() {
    fragment<AvatarSelectorFragment, LegacyAvatarSelectorRoute2>()
}

fun NavGraphBuilder.registerEditProfileRoute() {
    fragment<ProfileEditFragment, LegacyEditProfileRoute>()
}
