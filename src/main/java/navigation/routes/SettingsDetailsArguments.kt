/*
 * Gives the settings details screen its title and description by reading the SettingsDetailsRoute
 * entry from the fragment's navigation back stack.
 */
package navigation.routes

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import com.dortano.feature.settings.ui.details.SettingsDetailsArgs

class SettingsDetailsArguments(
    private val fragment: Fragment
) : SettingsDetailsArgs {

    /**
     * Resolved once at construction, so the fragment must already have a NavController and a
     * SettingsDetailsRoute entry must be on the back stack, or the lookup throws.
     */
    private val route: SettingsDetailsRoute =
        fragment.findNavController().getBackStackEntry(SettingsDetailsRoute::class).toRoute()

    override val title: String
        get() = route.title

    override val description: String
        get() = route.description
}
