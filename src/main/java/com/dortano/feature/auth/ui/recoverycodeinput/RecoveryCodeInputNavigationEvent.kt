/*
 * Navigation results of recovery code input: going back, or moving to new password entry with the
 * reset token and deeplink context.
 */
package com.dortano.feature.auth.ui.recoverycodeinput

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.ui.arch.NavigationIntent

internal sealed interface RecoveryCodeInputNavigationEvent : NavigationIntent {

    data object NavigateBack : RecoveryCodeInputNavigationEvent

    data class NavigateToInputNewPasswordScreen(
        val resetPasswordToken: String,
        val deeplinkNavigation: DeeplinkNavigation,
    ) : RecoveryCodeInputNavigationEvent
}
