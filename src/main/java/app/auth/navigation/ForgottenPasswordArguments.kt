/*
 * Turns the forgotten-password screen's saved navigation state into a ForgotPasswordViewState by
 * decoding the route once, at construction, and forwarding each property to it.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.forgotpassword.ForgottenPasswordIdentifier
import com.dortano.feature.auth.ui.forgotpassword.ForgotPasswordViewState

internal class ForgottenPasswordArguments(
    savedStateHandle: SavedStateHandle,
) : ForgotPasswordViewState {

    /**
     * typeMap is passed so that non-primitive route properties can be decoded from the saved
     * state.
     */
    private val delegate: ForgottenPasswordState =
        savedStateHandle.toRoute<ForgottenPasswordState>(typeMap)

    override val deeplinkNavigation: DeeplinkNavigation
        get() = delegate.deeplinkNavigation
    override val identifier: ForgottenPasswordIdentifier
        get() = delegate.identifier

}
