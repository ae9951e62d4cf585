/*
 * Registers a fragment destination so that navigating to CreateProfileFragmentRoute shows
 * CreateProfileFragment.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.create.CreateProfileFragment

fun NavGraphBuilder.addCreateProfileRoute() {
    fragment<CreateProfileFragment, CreateProfileFragmentRoute>()
}
