/*
 * Registers the legacy create/edit avatar selector fragment, a different class from the newer one
 * of the same name, under LegacyAvatarSelectorRoute.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorFragment

fun NavGraphBuilder.addLegacyAvatarSelectorDestination() {
    fragment<AvatarSelectorFragment, LegacyAvatarSelectorRoute>()
}
