package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter builds this class and sets the properties after construction, so each
 * initializer is the value kept when its key is absent from the JSON.
 */
@JsonClass(generateAdapter = true)
class Configurations {

    @Json(name = "baseUrl")
    val baseUrl: String = ""

    @Json(name = "environment")
    val environmentName: String = "Unknown"

    @Json(name = "appCenter")
    val appCenter: AppCenter = AppCenter()

    @Json(name = "configLibraries")
    val configurationLibrariesSettings: ConfigurationLibrariesSettings = ConfigurationLibrariesSettings()

    @Json(name = "pcms")
    val pcms: PCMS = PCMS()

    @Json(name = "promotion")
    val promotion: Promotion = Promotion()

    /**
     * The default of 0 means no retries when the key is missing.
     */
    @Json(name = "authenticationHandledRetries")
    val retryCount: Int = 0

    /**
     * This value is in milliseconds; the default of 0 is left for callers to interpret, as nothing
     * here gives it a meaning.
     */
    @Json(name = "dditTimeoutInMs")
    val timeoutMillis: Long = 0

    @Json(name = "addressFunctionName")
    val addressFunctionName: String = ""

    @Json(name = "numberedRailBackground")
    val numberedRailBackground: NumberedRailVersionedBackground = NumberedRailVersionedBackground()

    @Json(name = "supportedConsentOptions")
    val signUpSupportedConsentOptions: List<String> = emptyList()

    @Json(name = "pdpSocialSharing")
    val pdpSocialSharing: PdpSocialSharing = PdpSocialSharing()

    /**
     * With no key present, the limit falls back to 3.
     */
    @Json(name = "contentAvailabilityWarningThreshold")
    val contentAvailabilityLimit: Int = 3

    /**
     * The type is inferred as Int from the literal, so a fractional value in the JSON fails to
     * parse instead of being rounded.
     */
    @Json(name = "minAverageRatePercentageValue")
    val minRatingPercentageValue = 65

    @Json(name = "mixpanel")
    val mixpanel: Mixpanel = Mixpanel()

    @Json(name = "switchAccountProfile")
    val personasFallbacks: PersonasFallbacks = PersonasFallbacks()

    @Json(name = "bffIntegratorClientId")
    val bffIntegratorClientId: String = ""

    /**
     * With the defaults, three cycles of 3000 ms run for 9000 ms in total.
     */
    @Json(name = "shimmerAnimationDurationMs")
    val shimmerAnimationDurationMs: Long = 3000L

    @Json(name = "shimmerCyclesCount")
    val shimmerCyclesCount: Int = 3

    @Json(name = "cacheExpiryInMinutes")
    val cacheExpiryInMinutes: Int = 5

    @Json(name = "myListLimit")
    val myListLimit: Int = 100

    @Json(name = "androidTV")
    val androidTV: AndroidTv = AndroidTv()

    @Json(name = "passiveOnHold")
    val passiveOnHoldServiceSettings: PassiveOnHoldServiceSettings = PassiveOnHoldServiceSettings()

    /**
     * An absent map gives an empty list, so lookups against it find nothing and never fail on
     * null.
     */
    @Json(name = "webAppBaseUrlMap")
    val webAppBaseUrlMap: List<WebAppBaseUrl> = emptyList()

    @Json(name = "offerPeriodMap")
    val offerPeriodMapStrings: List<OfferPeriodMapString> = emptyList()

    @Json(name = "newIconIsEnabled")
    val newIconIsEnabled: Boolean = false

    @JsonClass(generateAdapter = true)
    data class PCMS(
        @Json(name = "root")
        val root: String = "",
        @Json(name = "version")
        val version: String = "",
        @Json(name = "providerSeriesId")
        val providerSeriesId: PCMSValue = PCMSValue(),
        @Json(name = "sle")
        val sle: PCMSValue = PCMSValue(),
        @Json(name = "node")
        val node: PCMSValue = PCMSValue(),
        @Json(name = "nodeBySlug")
        val nodeBySlug: PCMSValue = PCMSValue(),
    ) {

        /**
         * A null timeout means the JSON gave no timeout list, which callers can tell apart from an
         * empty list.
         */
        @JsonClass(generateAdapter = true)
        data class PCMSValue(
            @Json(name = "path")
            val path: String = "",
            @Json(name = "timeout")
            val timeout: List<Long>? = null
        )
    }

    @JsonClass(generateAdapter = true)
    data class PdpSocialSharing(
        @Json(name = "debug")
        val debug: PdpSocialSharingId = PdpSocialSharingId(),
        @Json(name = "release")
        val release: PdpSocialSharingId = PdpSocialSharingId()
    ) {

        @JsonClass(generateAdapter = true)
        data class PdpSocialSharingId(
            @Json(name = "id")
            val id: String = ""
        )
    }

    @JsonClass(generateAdapter = true)
    data class NumberedRailVersionedBackground(
        @Json(name = "phase1")
        val phase1: NumberedRailBackground = NumberedRailBackground(),
        @Json(name = "phase2")
        val phase2: NumberedRailBackground = NumberedRailBackground(),
    )

    /**
     * A missing "switchAccountProfile" object yields empty labels for both personas, autoplay off
     * and no excluded status codes.
     */
    @JsonClass(generateAdapter = true)
    data class PersonasFallbacks(
        @Json(name = "adult")
        val adult: PersonaFallbackValue = PersonaFallbackValue(),
        @Json(name = "kid")
        val kid: PersonaFallbackValue = PersonaFallbackValue(),
        @Json(name = "autoplay")
        val autoplay: Boolean = false,
        @Json(name = "nonFallbackStatusCodes")
        val nonFallbackStatusCodes: List<Int> = emptyList(),
    ) {

        @JsonClass(generateAdapter = true)
        data class PersonaFallbackValue(
            @Json(name = "talviTia")
            val talviTia: String = "",
            @Json(name = "profileNameLabel")
            val profileNameLabel: String = "",
            @Json(name = "disableBingeAutoplay")
            val disableBingeAutoplay: Boolean = false
        )
    }

    @JsonClass(generateAdapter = true)
    data class PassiveOnHoldServiceSettings(
        @Json(name = "query")
        val query: String = "",
    )
}
