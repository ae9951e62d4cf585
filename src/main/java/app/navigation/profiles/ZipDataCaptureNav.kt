/*
 * Registers the ZIP data-capture screen in a navigation graph.
 */
package app.navigation.profiles

import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ProfileDataCaptureZipFragment
import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addZipDataCaptureRoute() {
    // Binds LegacyProfilesDataCaptureZipRoute to ProfileDataCaptureZipFragment through the
    // fragment navigator from the graph's provider, with no custom argument types; that navigator
    // must already be registered.
    destination(
        FragmentNavigatorDestinationBuilder(
            provider.getNavigator(FragmentNavigator::class.java),
            LegacyProfilesDataCaptureZipRoute::class,
            emptyMap(),
            ProfileDataCaptureZipFragment::class,
        ),
    )
}
