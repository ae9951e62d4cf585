/*
 * Registers a fragment destination so that navigating to SetupProfilesRoute shows
 * SetupProfilesFragment.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.setup.SetupProfilesFragment

fun NavGraphBuilder.registerSetupDestination() {
    fragment<SetupProfilesFragment, SetupProfilesRoute>()
}
