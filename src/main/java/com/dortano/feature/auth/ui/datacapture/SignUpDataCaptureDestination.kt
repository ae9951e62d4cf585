package com.dortano.feature.auth.ui.datacapture

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.ixvirix.ui.IxviRixPageName

/**
 * What navigating to sign-up data capture carries: the notification to show, the products card SKU
 * to purchase (null for none), the page the journey came from and the pending deeplink.
 */
interface SignUpDataCaptureDestination {
    val notification: SignUpDataCaptureNotification
    val productsCardSku: String?
    val pageFrom: IxviRixPageName
    val deeplinkNavigation: DeeplinkNavigation
}
