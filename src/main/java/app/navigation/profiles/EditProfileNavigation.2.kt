package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.edit.ProfileEditFragment

fun NavGraphBuilder.registerEditProfileRoute() {
    fragment<ProfileEditFragment, LegacyEditProfileRoute>()
}
