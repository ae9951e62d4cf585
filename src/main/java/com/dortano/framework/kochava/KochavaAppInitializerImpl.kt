/*
 * Runs a single coroutine on the main dispatcher that first checks whether Kochava should run at
 * all. If it should, it sends both Adobe identifiers as an identity link and then sets the opt-out
 * state from the advertising provider.
 */
package com.dortano.framework.kochava

import advertising.prefs.AdvertisingIdProvider
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.framework.adobe.AdobeProvider
import com.dortano.lib.onetrust.usecase.IsTrackingConsentUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class KochavaAppInitializerImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val kochavaInfo: KochavaInfo,
    private val adobeProvider: AdobeProvider,
    private val advertisingInfoProvider: AdvertisingIdProvider,
    private val isTargetedAdvertisingConsentLimitedUseCase: IsTrackingConsentUseCase,
    private val featureFlags: FeatureFlags,
    private val kochavaKit: KochavaIdentityLink
) : KochavaAppInitializer {
    /**
     * Checked left to right and stops early: an empty key skips the flag and consent checks, and a
     * true consent result turns the whole setup off.
     */
    private suspend fun isKochavaEnabled() =
        kochavaInfo.key.isNotEmpty() &&
                featureFlags.isEnabled(FeatureFlag.KochavaTracker) &&
                !isTargetedAdvertisingConsentLimitedUseCase.execute()

    override fun initialize() {
        scope.launch(dispatcherProvider.main()) {
            // When disabled, neither the identity link nor the opt-out state is touched.
            if (!isKochavaEnabled()) return@launch

            val identityMap = HashMap<String, String>()

            // Both values are read from the Adobe provider before the map is sent, so the link
            // always carries these two fixed keys.
            identityMap["adobevisitorid"] = adobeProvider.getTrackingIdentifier()
            identityMap["marketingcloudvisitorid"] = adobeProvider.getMarketingCloudId()

            kochavaKit.setIdentityLink(identityMap)

            // Opt-out is set only after the identity link has been sent.
            val optOut = advertisingInfoProvider.isTrackingEnabled()
            kochavaKit.setOptOut(optOut)
        }
    }
}
