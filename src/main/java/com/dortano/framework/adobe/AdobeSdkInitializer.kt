/*
 * Initialises the Adobe Mobile SDK when consent allows it and opts out otherwise. initialize first
 * asks IsAdobeConsentDrivenUseCase. On true it configures MobileCore with the app id from
 * AdobeAppIdProvider and registers the extensions. It then marks AdobeProvider as initialised,
 * which unlocks the identifier getters there and in GetAdobeExperienceCloudIdImpl. On false it
 * only sets the privacy status to OPT_OUT, and the provider stays uninitialised.
 */
package com.dortano.framework.adobe

import android.app.Application
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.edge.identity.Identity
import com.adobe.marketing.mobile.edge.media.Media
import com.dortano.lib.onetrust.usecase.IsAdobeConsentDrivenUseCase
import logging.Log2 as Log

/**
 * Wrapper over the MobileCore initialization.
 */
class AdobeSdkInitializer(
    private val application: Application,
    private val adobeAppIdProvider: AdobeAppIdProvider,
    private val shouldInitialiseAdobeUseCase: IsAdobeConsentDrivenUseCase,
    private val adobeProvider: AdobeProvider,
) : AdobeInitializer {

    override fun initialize() {
        val shouldInitialiseAdobe = shouldInitialiseAdobeUseCase()
        if (shouldInitialiseAdobe) {
            MobileCore.setApplication(application)
            MobileCore.setLogLevel(LoggingMode.DEBUG)
            MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
            // If configuration or registration throws, the error is logged and markInitialized is
            // skipped, so the identifier getters keep returning ZEROED_IDENTIFIER.
            try {
                MobileCore.configureWithAppID(adobeAppIdProvider.getAppId())
                // Both the Edge Identity extension (imported as Identity) and the core Identity
                // extension are registered. The core one is written fully qualified because its
                // simple name clashes with the import.
                val extensions = listOf(
                    Analytics.EXTENSION,
                    Assurance.EXTENSION,
                    Lifecycle.EXTENSION,
                    Edge.EXTENSION,
                    Identity.EXTENSION,
                    Media.EXTENSION,
                    com.adobe.marketing.mobile.Identity.EXTENSION,
                    UserProfile.EXTENSION,
                    Signal.EXTENSION,
                )
                MobileCore.registerExtensions(extensions) {
                    logSdkInitialized()
                }
                // Runs as soon as registerExtensions returns; it does not wait for the completion
                // callback that logs readiness.
                adobeProvider.markInitialized()
            } catch (e: Exception) {
                Log.error(e) { adobeInitErrorMessage }
            }
        } else {
            MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT)
        }
    }

    private fun logSdkInitialized() {
        Log.debug { sdkInitializedMessage }
    }

    companion object {
        private const val sdkInitializedMessage = "AEP Mobile SDK is initialized"
        private const val adobeInitErrorMessage = "Error initializing Adobe"
    }
}
