package com.dortano.appsettings.configurations

import com.dortano.core.moshi.adapters.DurationMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

/**
 * Decoded by a Moshi-generated adapter. Parameters without a default are required, so a payload
 * missing any of them fails to parse; only chromecastTestApplications falls back to an empty list.
 */
@JsonClass(generateAdapter = true)
data class Configurations(
    @Json(name = "minimumVersion") val minimumVersion: Long,
    @Json(name = "baseURL") val baseUrl: String,
    @Json(name = "env") val environmentName: String,
    @Json(name = "retryCount") val retryCount: Int,
    @Json(name = "timeoutms") val timeoutMillis: Long,
    @Json(name = "signUpSupportedConsentOptions") val signUpSupportedConsentOptions: List<String>,
    @Json(name = "colors") val colors: Colors,
    @Json(name = "localisationServiceFeatures") val localisationServiceFeatures: LocalisationServiceFeatures,
    @Json(name = "shortformVideoTypes") val shortformVideoTypes: ShortformVideoTypes,
    @Json(name = "languageMappings") val languageMappings: LanguageMappings,
    @Json(name = "imageOptimization") val imageOptimization: ImageOptimization,
    @Json(name = "chromecastApplicationID") val chromecastApplicationID: String,
    @Json(name = "chromecastTestApplicationConfig") val chromecastTestApplications: List<ChromecastTestApplication> = listOf(),
    @Json(name = "chromecast") val chromecast: Chromecast,
    @Json(name = "enablePlayCTA") val enablePlayCta: EnablePlayCTA,
    @Json(name = "sleEditorModeMSThreshold") val slePdpEditorModeMSThreshold: Long,
    @Json(name = "contentAvailabilityMaxLimit") val contentAvailabilityMaxLimit: Int,
    @Json(name = "contentAvailabilityMaxLimitFreeOffer") val contentAvailabilityMaxLimitFreeOffer: Int,
    @Json(name = "contentAvailabilityLimit") val contentAvailabilityLimit: Int,
    @Json(name = "contentAvailabilityLimitFreeOffer") val contentAvailabilityLimitFreeOffer: Int,
    @Json(name = "deleteAccountUrl") val deleteAccountUrl: String,
    @Json(name = "storeUrl") val storeUrl: StoreUrl,
    @Json(name = "parentalAgeRatings") val parentalAgeRatings: List<Map<String, Double>>,
    @Json(name = "ctvToMobileScaleRatio") val rottenTomatoesFreshMinimumValue: Int,
    @Json(name = "profiles") val profiles: Profiles,
    @Json(name = "rcpMinPercentage") val minRatingPercentageValue: Int,
    @Json(name = "hmacAlgoVersion") val hmacAlgoVersion: String,
    @Json(name = "minExpirationDisplayTimeInMinutes") val minExpirationDisplayTimeInMinutes: Long,
    @Json(name = "minExpirationDisplayTimeInMinutesFreeOffer") val minExpirationDisplayTimeInMinutesFreeOffer: Long
) {
    // Every template field is required, so a partial "templates" object fails to decode.
    @JsonClass(generateAdapter = true)
    data class Products(
        @Json(name = "templates") val templates: Templates
    ) {
        @JsonClass(generateAdapter = true)
        data class Templates(
            @Json(name = "cardsAddOnPickerTemplateA") val cardsAddOnPickerTemplateA: String,
            @Json(name = "cardsAddonPickerWithDowngradeTemplateA") val cardsAddonPickerWithDowngradeTemplateA: String,
            @Json(name = "cardsAddOnReadOnlyPickerTemplateA") val cardsAddOnReadOnlyPickerTemplateA: String,
            @Json(name = "cardsMyAccount") val cardsMyAccount: String,
            @Json(name = "cardsMyAccountRSN") val cardsMyAccountRSN: String,
            @Json(name = "cardsPaywall") val cardsPaywall: String,
            @Json(name = "cardsIxviRix") val cardsIxviRix: String,
            @Json(name = "cardsIxviRixTemplateA") val cardsIxviRixTemplateA: String,
            @Json(name = "cardsPlanUpsellPickerTemplateA") val cardsPlanUpsellPickerTemplateA: String,
            @Json(name = "cardsMyAccountNonIap") val cardsMyAccountNonIap: String,
            @Json(name = "fixBillingPage") val fixBillingPage: String,
            @Json(name = "immersiveOffer") val immersiveOffer: String,
            @Json(name = "nonRecurringInterstitial") val nonRecurringInterstitial: TemplatedByScreenSize,
            @Json(name = "garveTia") val garveTia: TemplatedByScreenSize,
            @Json(name = "concurrency") val concurrency: TemplatedByScreenSize,
            @Json(name = "paywall") val paywall: String,
            @Json(name = "roadblock") val roadblock: String,
            @Json(name = "roadblockOffer") val roadblockOffer: String,
            @Json(name = "templatedImmersive") val templatedImmersive: TemplatedByScreenSize,
            @Json(name = "templatedImmersiveFallback") val templatedImmersiveFallback: TemplatedByScreenSize,
            @Json(name = "templatedImmersiveNonIap") val templatedImmersiveNonIap: TemplatedByScreenSize,
            @Json(name = "templatedImmersiveNonIapFallback") val templatedImmersiveNonIapFallback: TemplatedByScreenSize,
            @Json(name = "templatedImmersiveOffer") val templatedImmersiveOffer: TemplatedByScreenSize,
            @Json(name = "templatedImmersiveFallbackWithLabelKey") val templatedImmersiveFallbackWithLabelKey: TemplatedByScreenSize,
            @Json(name = "templatedImmersiveSamsung") val templatedImmersiveSamsung: TemplatedByScreenSize,
            @Json(name = "templatedImmersiveSamsungFallback") val templatedImmersiveSamsungFallback: TemplatedByScreenSize,
            @Json(name = "templatedPortabilityImmersive") val templatedPortabilityImmersive: TemplatedByScreenSize,
            @Json(name = "templatedPortabilityImmersiveFallback") val templatedPortabilityImmersiveFallback: TemplatedByScreenSize,
            @Json(name = "privacyAgreementNotice") val privacyAgreementNotice: TemplatedByScreenSize
        )
    }

    // Every field has a default, so a "profiles" object that omits a key still parses. Only
    // firstPartyDataConfig stays null when absent, so callers must handle a missing first-party
    // config separately from an empty one.
    @JsonClass(generateAdapter = true)
    data class Profiles(
        @Json(name = "dataCapture") val dataCapture: DataCapture = DataCapture(),
        @Json(name = "firstPartyDataCapture") val firstPartyDataCapture: FirstPartyDataCapture = FirstPartyDataCapture(),
        @Json(name = "firstPartyData") val firstPartyDataConfig: FirstPartyDataConfig? = null,
        @Json(name = "profileCache") val profileCache: ProfileCache = ProfileCache()
    ) {
        @JsonClass(generateAdapter = true)
        data class ProfileCache(
            @DurationMillis
            @Json(name = "profileWithoutPinDurationMs") val profileWithoutPinDurationMs: Duration = Duration.ofDays(1),
            @DurationMillis
            @Json(name = "profileWithPinDurationMs") val profileWithPinDurationMs: Duration = Duration.ofHours(6)
        )

        /**
         * The age bounds default to 19..100 here but to 18..100 in FirstPartyDataCapture, so the
         * two captures can accept different ages unless the payload sets them.
         */
        @JsonClass(generateAdapter = true)
        data class DataCapture(
            @Json(name = "gender") val gender: List<Gender> = emptyList(),
            @Json(name = "minAllowedAge") val minAllowedAge: Int = 19,
            @Json(name = "maxAllowedAge") val maxAllowedAge: Int = 100
        ) {
            /**
             * Empty-string defaults mean an entry missing label or value still decodes instead of
             * failing the whole config.
             */
            @JsonClass(generateAdapter = true)
            data class Gender(
                @Json(name = "label") val label: String = "",
                @Json(name = "value") val value: String = ""
            )
        }

        /**
         * Used alongside DataCapture but with a lower default minimum age of 18.
         */
        @JsonClass(generateAdapter = true)
        data class FirstPartyDataCapture(
            @Json(name = "minAllowedAge") val minAllowedAge: Int = 18,
            @Json(name = "maxAllowedAge") val maxAllowedAge: Int = 100
        )

        /**
         * Present only when the payload has "firstPartyData"; once present, an empty object yields
         * no required fields and a non-alphabetic postal keyboard.
         */
        @JsonClass(generateAdapter = true)
        data class FirstPartyDataConfig(
            @Json(name = "signUp") val signupFPDConfig: SignupFPDConfig = SignupFPDConfig()
        ) {
            @JsonClass(generateAdapter = true)
            data class SignupFPDConfig(
                @Json(name = "requiredFields") val signupFields: List<SignupFields> = emptyList(),
                @Json(name = "alphaKeyboardForPostal") val alphaKeyboardForPostal: Boolean = false
            ) {
                /**
                 * Each entry groups field names under "elements"; a missing list decodes as empty
                 * rather than null.
                 */
                @JsonClass(generateAdapter = true)
                data class SignupFields(
                    @Json(name = "elements") val elements: List<String> = emptyList()
                )
            }
        }
    }

    // A missing threshold decodes as Duration.ZERO.
    @JsonClass(generateAdapter = true)
    data class ScoreCardPredictionGame(
        @DurationMillis
        @Json(name = "refreshTokenThresholdMs")
        val refreshTokenThresholdMs: Duration = Duration.ZERO
    )
}
