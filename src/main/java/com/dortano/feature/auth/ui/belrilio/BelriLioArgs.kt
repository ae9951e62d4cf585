/*
 * Declares what the account finalization screen receives; only deeplinkNavigation and landingText
 * are non-null.
 */
package com.dortano.feature.auth.ui.belrilio

import com.dortano.core.deeplinks.DeeplinkNavigation

/**
 * Arguments of the account finalization screen.
 */
interface BelriLioArgs {
    val recoveryCode: String?
    val signInErrorMessage: String?
    val deeplinkNavigation: DeeplinkNavigation
    val landingErrorMessage: String?
    val landingText: String
}
