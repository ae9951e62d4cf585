/*
 * Inputs the screen needs: the recovery code and optional deeplink context.
 */
package com.dortano.feature.auth.ui.inputnewpassword

import com.dortano.core.deeplinks.DeeplinkNavigation

internal interface InputNewPasswordParams {

    val recoveryCode: String

    val deeplinkNavigation: DeeplinkNavigation?
}
