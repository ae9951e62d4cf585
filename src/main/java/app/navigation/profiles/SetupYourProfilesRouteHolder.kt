/*
 * Implements YourProfilesNavArgs by decoding a YourProfilesRoute from the SavedStateHandle and
 * forwarding each property to that route.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.galratec.feature.profiles.ui.legacy.setupyourprofiles.YourProfilesNavArgs
import com.dortano.core.deeplinks.DeeplinkNavigation

class SetupYourProfilesRouteHolder(private val savedStateHandle: SavedStateHandle) :
    YourProfilesNavArgs {

    /**
     * The route is decoded eagerly when the holder is built, so the handle must already hold this
     * destination's arguments at that point.
     */
    private val route: YourProfilesRoute =
        savedStateHandle.toRoute()
    override val deeplinkNavigation: DeeplinkNavigation
        get() = route.deeplinkNavigation
    override val isAbortIfFailover: Boolean
        get() = route.isAbortIfFailover
    override val isKidsPlayableContent: Boolean
        get() = route.isKidsPlayableContent
}
