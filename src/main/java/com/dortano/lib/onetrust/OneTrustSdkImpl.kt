/*
 * Forwards each OneTrustSdk call unchanged to the headless SDK obtained from the injected
 * provider. The SDK instance is fetched once, on first use, and reused for every later call, so
 * all calls act on the same started SDK.
 */
package com.dortano.lib.onetrust

import androidx.fragment.app.FragmentActivity
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import javax.inject.Provider

internal class OneTrustSdkImpl(
    private val oneTrustProvider: Provider<OTPublishersHeadlessSDK>
) : OneTrustSdk {

    /**
     * lazy defers provider.get() until the first call and keeps that instance. Kotlin's default
     * lazy is synchronised, so concurrent first calls share one instance.
     */
    private val sdk by lazy { oneTrustProvider.get() }

    override fun startSdk(
        cdnLocation: String,
        appId: String,
        language: String,
        sdkParams: OTSdkParams?,
        callback: OTCallback
    ) = sdk.startSDK(cdnLocation, appId, language, sdkParams, callback)

    /**
     * The activity lambda runs only at call time, so the current activity is resolved when the
     * banner is shown.
     */
    override fun showBanner(activity: () -> FragmentActivity) = sdk.showBannerUI(activity())

    override fun shouldShowBanner2(): Boolean = sdk.shouldShowBanner()

    override fun showPreferenceCenter(activity: () -> FragmentActivity) = sdk.showPreferenceCenterUI(activity())

    override fun getConsentStatus(groupId: String): Int = sdk.getConsentStatusForGroupId(groupId)

    override fun addEventListener2(ottOTEventListener: OTEventListener) {
        sdk.addEventListener(ottOTEventListener)
    }
}
