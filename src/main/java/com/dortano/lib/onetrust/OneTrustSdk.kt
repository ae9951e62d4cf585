/*
 * Wraps the OneTrust headless SDK behind an interface with one method per SDK call. Callers can
 * start the SDK, ask whether the banner should show, and show the banner or preference center.
 * They can also read a group's consent status as the SDK's raw integer and register event
 * listeners, without depending on the SDK class directly.
 */
package com.dortano.lib.onetrust

import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

/**
 * Provides low-level access to OneTrust.
 */
interface OneTrustSdk {

    /**
     * @see OTPublishersHeadlessSDK.startSDK
     */
    fun startSdk(
        cdnLocation: String,
        appId: String,
        language: String,
        sdkParams: OTSdkParams?,
        callback: OTCallback
    )

    /**
     * @see OTPublishersHeadlessSDK.showBannerUI
     */
    fun showBanner(activity: () -> FragmentActivity)

    /**
     * @see OTPublishersHeadlessSDK.shouldShowBanner
     */
    fun shouldShowBanner2(): Boolean

    /**
     * @see OTPublishersHeadlessSDK.showPreferenceCenterUI
     */
    fun showPreferenceCenter(activity: () -> FragmentActivity)

    /**
     * @see OTPublishersHeadlessSDK.getConsentStatusForGroupId
     */
    fun getConsentStatus(groupId: String): Int
    /**
     * OneTrustSdkImpl forwards this to the SDK's addEventListener.
     */
    fun addEventListener2(ottOTEventListener: OTEventListener)
}
