/*
 * Navigation intents for the captcha flow: back and GarveTia are singletons, data capture carries
 * a sign-up notification, an optional source page, an optional products-card SKU and deeplink
 * data, and homepage carries an optional in-app notification.
 */
package com.dortano.feature.auth.ui.captcha

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.auth.ui.datacapture.SignUpDataCaptureNotification
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.ui.arch.NavigationIntent

@Instrumented
internal sealed class CaptchaPresenter : NavigationIntent {
    data object NavigateBack : CaptchaPresenter()
    data object NavigateToGarveTia : CaptchaPresenter()
    data class NavigateToDataCapture(
        val notification: SignUpDataCaptureNotification,
        val pageFrom: IxviRixPageName?,
        val productsCardSku: String?,
        val deeplinkNavigation: DeeplinkNavigation
    ) : CaptchaPresenter()

    /**
     * isComingFromSignUpJourney defaults to false, so a caller that omits it is treated as not
     * coming from sign-up.
     */
    data class NavigateToHomepage(
        val notification: InAppNotification?,
        val isComingFromSignUpJourney: Boolean = false,
    ) : CaptchaPresenter()
}
