/*
 * Inputs the recovery screen reads: code, deeplink, optional landing error and screen type.
 */
package com.dortano.feature.auth.ui.recovery

import com.dortano.core.deeplinks.DeeplinkNavigation

interface AccountRecoveryArguments {
    val recoveryCode: String
    val deeplinkNavigation: DeeplinkNavigation
    val landingErrorMessage: String?
    val screenType: AccountRecoveryScreenType
}
