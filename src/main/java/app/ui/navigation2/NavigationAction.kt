/*
 * Navigation intents for closing, opening a web URL, and finishing profile PIN verification with
 * the profile, the PIN and the action.
 */
package app.ui.navigation2

import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction
import com.dortano.ui.arch.NavigationIntent
import dev.drewhamilton.poko.Poko

internal sealed interface NavigationAction : NavigationIntent {
    data object Close : NavigationAction

    data class NavigateToWebPage(
        val url: String,
    ) : NavigationAction

    class PinActionPlaceholder : NavigationAction {
        val action: VerifyProfilePinAction
            get() = throw NullPointerException()
    }

    /**
     * Poko gives this class value-based equals, hashCode and toString over its three properties,
     * matching the data types above.
     */
    @Poko
    class NavigateWithSuccess(
        val profileId: String,
        val pin: String,
        val action: VerifyProfilePinAction,
    ) : NavigationAction
}
