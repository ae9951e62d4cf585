/*
 * Declares the email and deeplink navigation a caller must supply here.
 */
package com.dortano.feature.auth.ui.nopassword

import com.dortano.core.deeplinks.DeeplinkNavigation

interface NoPasswordArgs {
    val email: String
    val deeplinkNavigation: DeeplinkNavigation
}
