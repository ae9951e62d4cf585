/*
 * Implements AdobeProvider over the Adobe MobileCore, Identity and Analytics APIs. isInitialized
 * starts false and changes only through markInitialized, which AdobeSdkInitializer calls after a
 * successful setup. Until then both identifier getters return ZEROED_IDENTIFIER without touching
 * the SDK. Once it is set, each getter suspends on an SDK callback that resumes the coroutine with
 * the value. If the call throws, the getter logs the error and returns an empty string.
 */
package com.dortano.framework.adobe

import android.app.Application
import com.adobe.marketing.mobile.AdobeCallback
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.VisitorID
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import logging.Log2 as Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.suspendCoroutine

class AdobeProviderImpl(
    private val application: Application,
) : AdobeProvider {

    override var isInitialized: Boolean = false
    override fun markInitialized() { isInitialized = true }

    override fun lifecyclePause() {
        MobileCore.lifecyclePause()
    }

    /**
     * Sets the application here as well, because AdobeSdkInitializer only sets it when consent
     * allows initialisation. The null argument passes no extra context data.
     */
    override fun lifecycleStart() {
        MobileCore.setApplication(application)
        MobileCore.lifecycleStart(null)
    }

    override suspend fun getMarketingCloudId(): String =
        if (!isInitialized) ZEROED_IDENTIFIER else try {
            suspendCoroutine { continuation ->
                Identity.getExperienceCloudId(MarketingCloudIdCallback(continuation))
            }
        } catch (e: Exception) {
            // Rethrows CancellationException if the caller's coroutine was cancelled, so
            // cancellation is not logged and turned into an empty result.
            currentCoroutineContext().ensureActive()
            Log.error(e) { marketingCloudIdErrorMessage }
            ""
        }

    private val marketingCloudIdErrorMessage: String
        get() = "Exception while calling getMarketingCloudId"

    override suspend fun getTrackingIdentifier(): String =
        if (!isInitialized) ZEROED_IDENTIFIER else try {
            suspendCoroutine { continuation ->
                Analytics.getTrackingIdentifier(TrackingIdentifierCallback(continuation))
            }
        } catch (e: Exception) {
            currentCoroutineContext().ensureActive()
            Log.error(e) { trackingIdentifierErrorMessage }
            ""
        }

    private val trackingIdentifierErrorMessage: String
        get() = "Exception while calling getTrackingIdentifier"

    override fun syncIdentifier(identifier: String?) {
        // A null identifier is ignored; any other value is synced under the "chash" key as
        // AUTHENTICATED.
        if (identifier == null) return
        Identity.syncIdentifiers(mapOf("chash" to identifier), VisitorID.AuthenticationState.AUTHENTICATED)
    }

    /**
     * Each callback resumes its waiting continuation with the value the SDK delivers, ending the
     * suspended getter.
     */
    internal class MarketingCloudIdCallback(
        private val continuation: Continuation<String>,
    ) : AdobeCallback<String> {
        override fun call(visitorId: String) {
            continuation.resumeWith(Result.success(visitorId))
        }
    }

    internal class TrackingIdentifierCallback(
        private val continuation: Continuation<String>,
    ) : AdobeCallback<String> {
        override fun call(value: String) {
            continuation.resumeWith(Result.success(value))
        }
    }

    companion object {
        const val ZEROED_IDENTIFIER = "00000000-0000-0000-0000-000000000000"
    }
}
