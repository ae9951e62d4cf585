/*
 * Registers a fragment destination so that navigating to LegacyProfilesNameRoute shows
 * NameFragment.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.createedit.name.NameFragment

fun NavGraphBuilder.registerNameDestination() {
    fragment<NameFragment, LegacyProfilesNameRoute>()
}
