/*
 * Screen inputs: a deeplink navigation context, an optional email and mobile number, and a
 * flex-form-mobile flag.
 */
package com.dortano.feature.auth.ui.inputuseridentifier

import com.dortano.core.deeplinks.DeeplinkNavigation

public interface InputUserIdentifierArguments {
    public val deeplinkNavigation: DeeplinkNavigation

    public val email: String?

    public val mobileNumber: String?

    public val isFromFlexFormMobile: Boolean
}
