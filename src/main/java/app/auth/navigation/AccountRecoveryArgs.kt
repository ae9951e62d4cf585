/*
 * Adapts saved navigation state to AccountRecoveryArguments. AccountRecoveryRoute is decoded once
 * from the SavedStateHandle, and each property getter reads its value from that decoded route.
 */
package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.recovery.AccountRecoveryArguments
import com.dortano.feature.auth.ui.recovery.AccountRecoveryScreenType

class AccountRecoveryArgs(
    savedStateHandle: SavedStateHandle
) : AccountRecoveryArguments {

    /**
     * Decoding runs in the initializer, so any decoding failure surfaces when this class is
     * constructed, not when a property is read.
     */
    private val delegate = savedStateHandle.toRoute<AccountRecoveryRoute>()

    override val deeplinkNavigation: DeeplinkNavigation
        get() = delegate.deeplinkNavigation

    override val recoveryCode: String
        get() = delegate.recoveryCode

    override val screenType: AccountRecoveryScreenType
        get() = delegate.screenType

    override val landingErrorMessage: String?
        get() = delegate.landingErrorMessage
}
