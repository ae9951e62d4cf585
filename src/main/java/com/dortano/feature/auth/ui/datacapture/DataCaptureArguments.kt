package com.dortano.feature.auth.ui.datacapture

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixPageName

/**
 * Arguments to be passed when navigating to Data Capture.
 */
interface DataCaptureArguments {
    val deeplinkNavigation: DeeplinkNavigation
    val notification: SignUpDataCaptureNotification
    val pageName: IxviRixPageName
    /**
     * Passed through unchanged to NavigateToRenderInstructions.
     */
    val ctaType: String
}
