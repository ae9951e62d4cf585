/*
 * Registers SetupProfilesFragment in a navigation graph under YourProfilesRoute, whose
 * serializable fields become the destination's arguments.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.setupyourprofiles.SetupProfilesFragment

fun NavGraphBuilder.registerYourProfilesRoute() {
    fragment<SetupProfilesFragment, YourProfilesRoute>()
}
