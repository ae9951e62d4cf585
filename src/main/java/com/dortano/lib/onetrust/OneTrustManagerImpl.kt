/*
 * Wraps the consent SDK behind OneTrustManager. initialise starts the SDK under a mutex, building
 * country, language, theme and optional cross-device profile sync parameters, and suspends until
 * the SDK's success or failure callback fires. The nullable initSucceeded records the outcome in
 * memory, and a preferences flag records it across runs. isConsentNeeded and showPreferenceCenter
 * call initializeIfNeeded first, so they act only after a successful start, while syncConsent
 * stores new profile credentials and forces a restart. Consent strings are read back from the IAB
 * keys in shared preferences, and the SDK's views-dismissed event is republished through
 * consentChanges.
 */
package com.dortano.lib.onetrust

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Public.DataModel.OTProfileSyncParams
import com.lansano.otpublishers.headless.Public.DataModel.OTSdkParams.SdkParamsBuilder
import com.lansano.otpublishers.headless.Public.DataModel.OTUXParams
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.localisation.usecase.GetCurrentLocaleUseCase
import com.dortano.feature.localisation.usecase.GetTerritoryUseCase
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.consent.DataProtectionConsent
import app.consent.DataProtectionScope
import app.profile2.PublicProfile
import configs.Configs
import app.report.ErrorReport
import logging.Log
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Also registered as the SDK's event listener after a successful start; of all the listener
 * callbacks here, only allSDKViewsDismissed does anything.
 */
@Instrumented
internal class OneTrustManagerImpl(
    private val sharedPreferencesProvider: rn0.a<SharedPreferences>,
    private val configs: Configs,
    private val featureFlags: FeatureFlags,
    private val oneTrust: OneTrustSdk,
    private val dispatcherProvider: DispatcherProvider,
    private val getTerritoryUseCase: GetTerritoryUseCase,
    private val getCachedLocaleUseCase: GetCurrentLocaleUseCase,
    private val getLocaleUseCase: LocaleFlowUseCase,
) : OneTrustManager, OTEventListener() {

    /**
     * Resolved on first access, so building the manager reads no preferences; every flag and
     * consent string below goes through this one instance.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        sharedPreferencesProvider.get()
    }

    // This flow signals if banner was closed
    private val bannerEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
    )

    // Stays null until the SDK reports success or failure
    private var initSucceeded: Boolean? = null
    /**
     * Last credentials passed to syncConsent; while null, applyConsentParams turns profile sync
     * off.
     */
    private var consentManagement: PublicProfile.ConsentManagement? = null

    /**
     * Serialises initialise so two callers cannot start the SDK at once; a second caller waits,
     * then sees initSucceeded already true unless it forces a restart.
     */
    private val initMutex = Mutex()

    /**
     * Re-enters initialise whenever no start has succeeded yet, so a failed or never-run start is
     * retried on the next query, while a success is reused.
     */
    private suspend fun initializeIfNeeded() {
        if (initSucceeded != true) {
            initialise(true)
        }
    }

    /**
     * Returns without work when CookieManagement is off, when the SDK already started and no
     * restart is forced, or when getTerritoryUseCase yields null. Otherwise it builds parameters
     * on the main dispatcher and suspends until a callback or the guard below resumes it.
     */
    override suspend fun initialise(forceInitialisation: Boolean) = initMutex.withLock {
        if (featureFlags.isEnabled(FeatureFlag.CookieManagement).not()) {
            // If cookie-management is disabled, we should not initialise or re-init the OneTrust SDK
            return@withLock
        }

        // Prevent any repetitive calls on initialisation
        if (forceInitialisation || initSucceeded != true) {
            // A null territory skips the whole start and leaves initSucceeded unchanged.
            getTerritoryUseCase.execute()?.let { territory ->
                withContext(dispatcherProvider.main()) {
                    val uxParams = OTUXParams.OTUXParamsBuilder.newInstance()
                        .setOTSDKTheme("OT_THEME_APP_COMPACT_LIGHT_NO_ACTION_BAR")
                        .build()
                    // Sync parameters use consentManagement as it stands at this moment, so later
                    // credentials only take effect through another initialise call, which
                    // syncConsent makes.
                    val oneTrustSdkParams = SdkParamsBuilder.newInstance()
                        .applyConsentParams(this@OneTrustManagerImpl.consentManagement)
                        .setOTCountryCode(territory.activeTerritory)
                        .setOTUXParams(uxParams)
                        .build()

                    // This works for the null case because of the `?:` below.
                    val language = getLocaleUseCase()
                        .firstOrNull()
                        ?: getCachedLocaleUseCase()
                    // Only the language part of the locale goes to the SDK, so a region-qualified
                    // locale contributes just its language code.
                    val languageCode = language.language
                    val config = configs.get().oneTrustConfig

                    // Bridges the callback-based start into this suspend call; the continuation
                    // must be resumed exactly once, which the null checks on initSucceeded
                    // arrange.
                    suspendCoroutine<Unit> { continuation ->
                        if (!isInitialised() && forceInitialisation) {
                            // A forced restart with no persisted success clears the in-memory
                            // result, so the new callbacks are allowed to record it and resume.
                            initSucceeded = null
                        }
                        if (initSucceeded != null) {
                            // `initSucceeded` will become true or false
                            // after the callbacks become available,
                            // so this is a guard to ensure we don't resume
                            // more than once.
                            continuation.resume(Unit)
                        }
                        // Write the current OT SDK version to shared preferences
                        writeVersionToPrefs()

                        // Each call passes a fresh callback; its methods act only while
                        // initSucceeded is still null, so a callback arriving after the result is
                        // set changes nothing.
                        oneTrust.startSdk(
                            cdnLocation = config.apiKey,
                            appId = config.domainId,
                            language = languageCode,
                            sdkParams = oneTrustSdkParams,
                            callback = object : OTCallback {

                                // On success the manager registers itself for SDK events and
                                // persists the flag that isInitialised reads.
                                override fun onSuccess(response: OTResponse) {
                                    if (initSucceeded == null) {
                                        initSucceeded = true
                                        oneTrust.addEventListener2(this@OneTrustManagerImpl)
                                        sharedPreferences.edit().putBoolean(OT_IS_INITIALISED, true).apply()
                                        continuation.resume(Unit)
                                    }
                                }

                                // Failure is logged on every call but recorded only once; leaving
                                // initSucceeded false lets initializeIfNeeded try again later.
                                override fun onFailure(response: OTResponse) {
                                    Log.info(ErrorReport(ErrorReport.Dependency.OneTrustDependency)) {
                                        "Failed to initialise OneTrust SDK: $response"
                                    }
                                    if (initSucceeded == null) {
                                        initSucceeded = false
                                        sharedPreferences.edit().putBoolean(OT_IS_INITIALISED, false).apply()
                                        continuation.resume(Unit)
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Any dismissal of SDK views emits into bannerEvents; with no replay and one extra buffer
     * slot, tryEmit does not suspend, and an emission with no collector is dropped.
     */
    override fun allSDKViewsDismissed(interactionType: String?) {
        bannerEvents.tryEmit(Unit)
    }

    /**
     * Reads the consent strings the SDK keeps in shared preferences and builds a list of zero, one
     * or two entries.
     */
    override suspend fun fetchConsentGroups(): MutableList<DataProtectionConsent> = withContext(dispatcherProvider.main()) {
        // A missing gdprApplies key reads as 0, so GDPR consent is included only when the key is
        // exactly 1 and a TC string exists.
        val isGdprRegion = sharedPreferences.getInt(OT_IABTCF_GDPRAPPLIES, 0)
        val gdprTcString = sharedPreferences.getString(OT_IABTCF_TCSTRING, null)
        val usPrivacyString = sharedPreferences.getString(OT_IABUSPRIVACY_STRING, null)

        val consents = mutableListOf<DataProtectionConsent>()
        if (gdprTcString != null && isGdprRegion == 1) {
            consents.add(DataProtectionConsent(DataProtectionScope.GDPR, gdprTcString))
        }

        // The US privacy string is skipped when absent or equal to OT_DEFAULT_US_PRIVACY_STRING.
        if (usPrivacyString != null && usPrivacyString != OT_DEFAULT_US_PRIVACY_STRING) {
            consents.add(DataProtectionConsent(DataProtectionScope.US_PRIVACY, usPrivacyString))
        }
        consents
    }

    override fun showBanner(activity: () -> FragmentActivity) {
        oneTrust.showBanner(activity)
    }

    /**
     * Triggers initialisation first; the result is true only when that start succeeded, the SDK
     * wants its banner, and CookieManagement is enabled. With the flag off, initialise returns
     * early, so this is false.
     */
    override suspend fun isConsentNeeded(): Boolean {
        initializeIfNeeded()
        // Consent only matters when CookieManagement is enabled
        return initSucceeded == true &&
            oneTrust.shouldShowBanner2() &&
            featureFlags.isEnabled(FeatureFlag.CookieManagement)
    }

    /**
     * Maps the SDK's integer status: 0 to not given, 1 to given, and any other value, including
     * negatives, to not answered.
     */
    override fun getConsentStatus(groupId: String): ConsentStatus {
        return when (oneTrust.getConsentStatus(groupId)) {
            0 -> ConsentStatus.ConsentNotGiven
            1 -> ConsentStatus.ConsentGiven
            else -> ConsentStatus.ConsentNotAnsweredYet
        }
    }

    /**
     * True whenever the stored version differs from ONE_TRUST_VERSION_CODE, including when the key
     * was never written; writeVersionToPrefs updates it on each start attempt.
     */
    override fun isBannerRequired(): Boolean =
        sharedPreferences.getString(OT_CURRENT_VERSION_KEY, "") != ONE_TRUST_VERSION_CODE

    /**
     * Collectors get one Unit per dismissal that happens while they collect; earlier dismissals
     * are not replayed.
     */
    override fun consentChanges(): Flow<Unit> = bannerEvents

    /**
     * Restarts only when either credential differs from what is stored, so repeating the same pair
     * does nothing; the first call always reaches initialise because the stored values are null.
     */
    override suspend fun syncConsent(accessToken: String, consentManagementId: String) {
        if (accessToken != consentManagement?.accessToken ||
            consentManagementId != consentManagement?.consentManagementId
        ) {
            consentManagement = PublicProfile.ConsentManagement(accessToken, consentManagementId)
            initialise(forceInitialisation = true)
        }
    }

    /**
     * Reads the persisted result, which survives process restarts unlike initSucceeded; false
     * until a success callback writes true.
     */
    override fun isInitialised(): Boolean = sharedPreferences.getBoolean(OT_IS_INITIALISED, false)

    /**
     * Shows the preference center only after a successful start and otherwise returns without
     * showing anything; the display call runs on the io dispatcher.
     */
    override suspend fun showPreferenceCenter(activity: () -> FragmentActivity) {
        initializeIfNeeded()
        if (initSucceeded == true) {
            withContext(dispatcherProvider.io()) {
                oneTrust.showPreferenceCenter(activity)
            }
        }
    }

    override fun onBannerClickedAcceptAll() {}

    override fun onBannerClickedRejectAll() {}

    override fun onHideBanner() {}

    override fun onHidePreferenceCenter() {}

    override fun onHideVendorList() {}

    override fun onPreferenceCenterAcceptAll() {}

    override fun onPreferenceCenterConfirmChoices() {}

    override fun onPreferenceCenterPurposeConsentChanged(purposeId: String?, consentStatus: Int) {}

    override fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String?, legitInterest: Int) {}

    override fun onPreferenceCenterRejectAll() {}

    override fun onShowBanner(reason: OTUIDisplayReason?) {}

    override fun onShowPreferenceCenter(reason: OTUIDisplayReason?) {}

    override fun onShowVendorList() {}

    override fun onVendorConfirmChoices() {}

    override fun onVendorListVendorConsentChanged(vendorId: String?, consentStatus: Int) {}

    override fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, legitInterest: Int) {}

    /**
     * Called inside every start attempt that reaches the SDK, before the outcome is known.
     */
    private fun writeVersionToPrefs() {
        sharedPreferences
            .edit()
            .putString(OT_CURRENT_VERSION_KEY, ONE_TRUST_VERSION_CODE)
            .apply()
    }

    /**
     * Profile sync is on only when UseCrossDeviceConsent is enabled and credentials exist;
     * otherwise it sends "false" with blank auth and identifier. The same string also sets
     * shouldCreateProfile, so a profile is created only when syncing.
     */
    private fun SdkParamsBuilder.applyConsentParams(consentManagement: PublicProfile.ConsentManagement?): SdkParamsBuilder {
        val (syncProfile, syncProfileAuth, identifier) =
            if (featureFlags.isEnabled(FeatureFlag.UseCrossDeviceConsent) && consentManagement != null) {
                Triple("true", consentManagement.accessToken, consentManagement.consentManagementId)
            } else {
                Triple("false", "", "")
            }

        return setProfileSyncParams(
            OTProfileSyncParams.OTProfileSyncParamsBuilder.newInstance()
                .setSyncProfile(syncProfile)
                .setSyncProfileAuth(syncProfileAuth)
                .setIdentifier(identifier)
                .build(),
        ).shouldCreateProfile(syncProfile)
    }

    /**
     * Keys this class and the SDK share in the same preferences file; the IAB keys are only read
     * here, never written.
     */
    companion object {
        private const val OT_IS_INITIALISED = "isOneTrustInitialised"
        private const val OT_CURRENT_VERSION_KEY = "oneTrustCurrentVersionKey"
        private const val ONE_TRUST_VERSION_CODE = "202512.1.0.0"
        private const val OT_IABTCF_GDPRAPPLIES = "IABTCF_gdprApplies"
        private const val OT_IABTCF_TCSTRING = "IABTCF_TCString"
        private const val OT_IABUSPRIVACY_STRING = "IABUSPrivacy_String"
        private const val OT_DEFAULT_US_PRIVACY_STRING = "1---"
    }
}
