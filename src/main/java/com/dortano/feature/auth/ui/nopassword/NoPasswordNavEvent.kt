/*
 * Lists the places this screen can send the user: back, sign-up or sign-in.
 */
package com.dortano.feature.auth.ui.nopassword

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.ui.arch.NavigationIntent

sealed interface NoPasswordNavEvent : NavigationIntent {
    data object NavigateBack : NoPasswordNavEvent
    /**
     * Sign-up and sign-in both carry the email and deeplink value onward.
     */
    data class NavigateToSignUp(
        val deeplinkNavigation: DeeplinkNavigation,
        val email: String,
    ) : NoPasswordNavEvent

    data class NavigateToSignIn(
        val deeplinkNavigation: DeeplinkNavigation,
        val email: String,
    ) : NoPasswordNavEvent
}
