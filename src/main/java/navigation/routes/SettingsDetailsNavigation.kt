/*
 * Registers SettingsDetailsFragment as a fragment destination keyed by the SettingsDetailsRoute
 * type, whose title and description become its type-safe arguments, with no custom argument types
 * mapped.
 */
package navigation.routes

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.get
import com.dortano.feature.settings.ui.details.SettingsDetailsFragment

fun NavGraphBuilder.addMyAccountDetailsDestination() = destination(
    FragmentNavigatorDestinationBuilder(
        provider[FragmentNavigator::class],
        SettingsDetailsRoute::class,
        typeMap = emptyMap(),
        SettingsDetailsFragment::class
    )
)
