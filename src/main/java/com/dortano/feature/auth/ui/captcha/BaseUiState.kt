package com.dortano.feature.auth.ui.captcha

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixPageName

/**
 * Deeplink data every implementing state must expose; only deeplinkUrl may be absent (the
 * routes carry it as an optional value).
 */
@Instrumented
interface BaseUiState {

    val deeplinkNavigation: DeeplinkNavigation
    val ixviRixPageName: IxviRixPageName
    val deeplinkUrl: String?
}
