/*
 * Destinations the new-password view model can request: going back, or account recovery with the
 * code and deeplink context.
 */
package com.dortano.feature.auth.ui.inputnewpassword

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.ui.arch.NavigationIntent

sealed class InputNewPasswordNavigation : NavigationIntent {

    data object NavigateBack : InputNewPasswordNavigation()

    data class NavigateToAccountRecovery(
        val recoveryCode: String,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : InputNewPasswordNavigation()
}
