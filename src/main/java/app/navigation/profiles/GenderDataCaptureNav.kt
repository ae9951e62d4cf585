/*
 * Registers the gender data-capture screen in a navigation graph.
 */
package app.navigation.profiles

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender.GenderFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addGenderDataCaptureRoute() {
    // Binds LegacyProfilesDataCaptureGenderRoute to GenderFragment through the fragment navigator
    // from the graph's provider, with no custom argument types.
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            LegacyProfilesDataCaptureGenderRoute::class,
            emptyMap(),
            GenderFragment::class,
        ),
    )
}
