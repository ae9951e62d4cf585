package app.auth.navigation

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.recovery.AccountRecoveryArguments
import com.dortano.feature.auth.ui.recovery.AccountRecoveryScreenType

/**
 * Decodes AccountRecoveryRoute from saved state at construction; all argument getters read from
 * that single decoded instance.
 */
class AccountRecoveryArgs(
    savedStateHandle: SavedStateHandle
) : AccountRecoveryArguments {

    private val delegate = savedStateHandle.toRoute<AccountRecoveryRoute>()

    override fun getDeeplinkNavigation(): DeeplinkNavigation {
        return delegate.getDeeplinkNavigation()
    }

    override fun getRecoveryCode(): String {
        return delegate.getRecoveryCode()
    }

    override fun getScreenType(): AccountRecoveryScreenType {
        return delegate.getScreenType()
    }

    override fun getLandingErrorMessage(): String? {
        return delegate.getLandingErrorMessage()
    }
}
