/*
 * Exposes the RailRecord route on the back stack as a WhosWatchingNavigator. The route is decoded
 * once at construction, and every property forwards to it.
 */
package app.navigation.profiles

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingNavigator
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.WhosWatchingNotification

/**
 * This uses the helper [findNavController] to get the back stack entry of the type
 * [RailRecord] and reads the values from that route.
 */
internal class WhosWatchingArgs(fragment: Fragment) : WhosWatchingNavigator {
    /**
     * This runs during construction, so the fragment must already sit in a NavController with a
     * RailRecord entry on its back stack, or this lookup throws.
     */
    private val args = fragment.findNavController().getBackStackEntry<RailRecord>().toRoute<RailRecord>()
    /**
     * The getters do not read the back stack again; they return values from the decoded snapshot.
     */
    override val deeplinkNavigation: DeeplinkNavigation get() = args.deeplinkNavigation
    override val whosWatchingNotification: WhosWatchingNotification? get() = args.whosWatchingNotification
    override val isOnboarding: Boolean get() = args.isOnboarding
    override val isAddProfileAllowed: Boolean get() = args.isAddProfileAllowed
    override val isFirstTimeSetup: Boolean get() = args.isFirstTimeSetup
    override val isKidsModeEnabled: Boolean get() = args.isKidsModeEnabled
    override val personaId: String? get() = args.personaId
    override val isPinRequired: Boolean get() = args.isPinRequired
}
