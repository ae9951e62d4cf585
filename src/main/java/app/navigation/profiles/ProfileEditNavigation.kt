package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.edit.EditProfileFragment

/**
 * Registers EditProfileFragment as the destination for the EditProfileRoute route.
 */
fun NavGraphBuilder.addEditProfileRoute() {
    fragment<EditProfileFragment, EditProfileRoute>()
}
