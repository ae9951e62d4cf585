/*
 * The values the recovery code input flow receives: a token and deeplink context.
 */
package com.dortano.feature.auth.ui.recoverycodeinput

import com.dortano.core.deeplinks.DeeplinkNavigation

internal interface RecoveryCodeInputNavArgs {
    val token: String
    val deeplinkNavigation: DeeplinkNavigation
}
