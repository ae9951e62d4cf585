/*
 * Supplies sign-up routing data: a deeplink navigation plus optional target URL, IxviRix page name
 * and title.
 */
package com.dortano.feature.auth.ui.signup

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixPageName

public interface SignUpRouting {

    public fun getDeeplinkNavigation(): DeeplinkNavigation

    public fun getTargetUrl(): String?

    public fun getIxviRixPageName(): IxviRixPageName?

    public fun getPageTitle(): String?
}
