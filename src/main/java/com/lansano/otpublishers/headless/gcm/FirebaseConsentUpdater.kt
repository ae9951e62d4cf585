/*
 * Pushes stored Google Consent Mode choices into Firebase Analytics. setConsent runs three guards
 * in order: the Firebase SDK must be present, the fetched consent data must not report the SDK as
 * not initialized, and the helper must initialize. Any failing guard logs and returns without
 * touching consent; otherwise the four consent values go to the helper under Firebase consent type
 * names.
 */
package com.lansano.otpublishers.headless.gcm

import android.content.Context

import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.gcm.consent.OTSDKStatus
import com.lansano.otpublishers.headless.gcm.firebase.FirebaseAnalyticsHelper

import org.json.JSONException

@Instrumented
class FirebaseConsentUpdater {

    /**
     * The same helper instance must be initialized before updateConsent is called on it.
     */
    val firebaseHelper: FirebaseAnalyticsHelper = FirebaseAnalyticsHelper()

    @Throws(JSONException::class)
    fun setConsent(context: Context) {
        if (!FirebaseAnalyticsHelper.isSdkAvailable()) {
            OTLogger.c("Firebase Analytics SDK not found in dependencies")
            return
        }

        val consentModeData = GoogleConsentModeDataProvider.fetch(context)
        // Only NOT_INITIALIZED stops here; every other status proceeds.
        if (consentModeData.sdkStatus == OTSDKStatus.NOT_INITIALIZED) {
            OTLogger.c("Set Firebase Analytics Consent failed, OneTrust SDK not initialized")
            return
        }

        val initResult = firebaseHelper.initialize(context)
        // Only the failure result is checked, so any other result counts as success.
        if (initResult is FirebaseAnalyticsHelper.FirebaseInitResult.FirebaseInitFailure) {
            OTLogger.c("Failed to initialize Firebase Analytics: " + initResult.errorMessage)
            return
        }

        // Keys are the names of Firebase's consent types
        val consent = mapOf(
            "ANALYTICS_STORAGE" to consentModeData.consentType.analyticsStorage,
            "AD_STORAGE" to consentModeData.consentType.adStorage,
            "AD_USER_DATA" to consentModeData.consentType.adUserData,
            "AD_PERSONALIZATION" to consentModeData.consentType.adPersonalization
        )
        firebaseHelper.updateConsent(consent)
    }
}
