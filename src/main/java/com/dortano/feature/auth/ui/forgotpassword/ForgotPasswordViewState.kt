/*
 * Declares the identifier and deeplink navigation that forgot password view states expose.
 */
package com.dortano.feature.auth.ui.forgotpassword

import com.dortano.core.deeplinks.DeeplinkNavigation

interface ForgotPasswordViewState {
    val identifier: ForgottenPasswordIdentifier
    val deeplinkNavigation: DeeplinkNavigation
}
