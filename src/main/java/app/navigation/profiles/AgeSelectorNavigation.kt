/*
 * Registers AgeSelectorFragment in a navigation graph as the destination for
 * LegacyProfilesAgeSelectorRoute, so navigating with that route shows the fragment.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorFragment

@Suppress("unused")
fun NavGraphBuilder.ageSelectorComposable() {
    fragment<AgeSelectorFragment, LegacyProfilesAgeSelectorRoute>()
}
