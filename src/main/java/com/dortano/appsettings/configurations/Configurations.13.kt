package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property here has no default, so with the generated adapter a missing or null key in the
 * payload fails parsing of the whole object instead of falling back.
 */
@JsonClass(generateAdapter = true)
internal data class Configurations(
    @Json(name = "minimumVersion")
    val minimumVersion: Long,
    @Json(name = "baseUrl")
    val baseUrl: String,
    @Json(name = "environmentName")
    val environmentName: String,
    @Json(name = "retryCount")
    val retryCount: Int,
    @Json(name = "timeoutMillis")
    val timeoutMillis: Long,
    @Json(name = "signUpSupportedConsentOptions")
    val signUpSupportedConsentOptions: List<String>,
    @Json(name = "colors")
    val colors: Colors,
    @Json(name = "localisationServiceFeatures")
    val localisationServiceFeatures: LocalisationServiceFeatures,
    @Json(name = "shortformVideoTypes")
    val shortformVideoTypes: ShortformVideoTypes,
    @Json(name = "languageMappings")
    val languageMappings: LanguageMappings,
    @Json(name = "imageOptimization")
    val imageOptimization: ImageOptimization,
    @Json(name = "chromecastApplicationID")
    val chromecastApplicationID: String,
    @Json(name = "chromecastTestApplications")
    val chromecastTestApplications: List<ChromecastTestApplication>,
    @Json(name = "chromecast")
    val chromecast: Chromecast,
    @Json(name = "enablePlayCTA")
    val enablePlayCta: EnablePlayCTA,
    @Json(name="slePdpEditorModeMSThreshold")
    val slePdpEditorModeMSThreshold: Long,
    @Json(name = "contentAvailabilityMaxLimit")
    val contentAvailabilityMaxLimit: Int,
    @Json(name = "contentAvailabilityMaxLimitFreeOffer")
    val contentAvailabilityMaxLimitFreeOffer: Int,
    @Json(name = "contentAvailabilityLimit")
    val contentAvailabilityLimit: Int,
    @Json(name = "contentAvailabilityLimitFreeOffer")
    val contentAvailabilityLimitFreeOffer: Int,
    @Json(name = "deleteAccountUrl")
    val deleteAccountUrl: String,
    @Json(name = "storeUrl")
    val storeUrl: StoreUrl,
    @Json(name = "parentalAgeRatings")
    val parentalAgeRatings: List<Map<String, Double>>,
    @Json(name = "rottenTomatoesFreshMinimumValue")
    val rottenTomatoesFreshMinimumValue: Int,
    @Json(name = "profiles")
    val profiles: Profiles,
    @Json(name = "minRatingPercentageValue")
    val minRatingPercentageValue: Int,
    @Json(name = "hmacAlgoVersion")
    val hmacAlgoVersion: String,
    @Json(name = "minExpirationDisplayTimeInMinutes")
    val minExpirationDisplayTimeInMinutes: Long,
    @Json(name = "minExpirationDisplayTimeInMinutesFreeOffer")
    val minExpirationDisplayTimeInMinutesFreeOffer: Long
) {
    // Unlike the root class, every field has a default, so the generated adapter keeps the default
    // for any key the payload omits; an empty object parses to all defaults.
    @JsonClass(generateAdapter = true)
    internal data class Player(
        @Json(name = "adDisclaimer")
        val adDisclaimer: AdDisclaimer = AdDisclaimer(),
        @Json(name = "binge")
        val binge: Binge = Binge(),
        @Json(name = "skipIntroHideDelay")
        val skipIntroHideDelay: Int = 8500,
        @Json(name = "liveTorviVik")
        val liveTorviVik: LiveTorviVik = LiveTorviVik(),
        @Json(name = "dynamicContentRatingHideDelay")
        val dynamicContentRatingHideDelay: Int = 500,
        @Json(name = "supportPortraitPlayback")
        val supportPortraitPlayback: List<String> = listOf(),
        @Json(name = "contentRatingBehaviour")
        val contentRatingBehaviour: ContentRatingBehaviour = ContentRatingBehaviour.Unknown
    ) {
        /**
         * Nested defaults mean a missing adDisclaimer or advert object still produces an AdType
         * with an empty labelKey.
         */
        @JsonClass(generateAdapter = true)
        internal data class AdDisclaimer(
            @Json(name = "advert")
            val advert: AdType = AdType()
        ) {
            /**
             * Missing labelKey decodes to an empty string, not null, so callers cannot tell an
             * omitted key from an explicitly empty one.
             */
            @JsonClass(generateAdapter = true)
            internal data class AdType(
                @Json(name = "labelKey")
                val labelKey: String = ""
            )
        }

        /**
         * Both markers are plain integers with no unit in the code; a payload without this object
         * yields 10 and 7.
         */
        @JsonClass(generateAdapter = true)
        internal data class Binge(
            @Json(name = "bingeCallMarker")
            val bingeCallMarker: Int = 10,
            @Json(name = "socMarkerFallback")
            val socMarkerFallback: Int = 7
        )

        /**
         * Moshi generates no adapter for this enum, so JSON strings such as "displayTextOnly"
         * reach it only through an adapter that calls fromValue; the default adapter would match
         * constant names like "DisplayTextOnly" instead.
         */
        @JsonClass(generateAdapter = false)
        enum class ContentRatingBehaviour(val value: String) {
            /**
             * The string value is what the payload carries; renaming a constant is harmless, but
             * changing its value breaks matching.
             */
            DisplayTextOnly("displayTextOnly"),
            DisplayPictogramOnly("displayPictogramOnly"),
            Unknown("unknown");

            /**
             * Kept in a companion object so the lookup can be called without an instance, for
             * example from a custom adapter.
             */
            companion object {
                /**
                 * Any string not listed, including different casing or an empty string, maps to
                 * Unknown rather than throwing, so a new server value degrades instead of failing
                 * the whole configuration parse.
                 */
                fun fromValue(value: String): ContentRatingBehaviour =
                    ContentRatingBehaviour.entries.find { it.value == value } ?: Unknown
            }
        }

        /**
         * All values are plain integers with no unit in the code; jitterMin is expected not to
         * exceed jitterMax, but nothing here enforces that.
         */
        @JsonClass(generateAdapter = true)
        internal data class LiveTorviVik(
            @Json(name = "interactionTimeout")
            val interactionTimeout: Int = 60,
            @Json(name = "countdownTimeout")
            val countdownTimeout: Int = 30,
            @Json(name = "jitterMin")
            val jitterMin: Int = 10,
            @Json(name = "jitterMax")
            val jitterMax: Int = 60,
            @Json(name = "maxRetries")
            val maxRetries: Int = 5,
            @Json(name = "retryAfter")
            val retryAfter: Int = 60
        )
    }

    // Templates defaults to an all-empty instance, so a payload without products or templates
    // still parses.
    @JsonClass(generateAdapter = true)
    internal data class Products(
        @Json(name = "templates")
        val templates: Templates = Templates()
    ) {
        /**
         * Empty strings stand for a template the payload did not supply, so readers need to treat
         * an empty value as absent rather than as a usable template.
         */
        @JsonClass(generateAdapter = true)
        internal data class TemplatedByScreenSize(
            @Json(name = "compact")
            val compact: String = "",
            @Json(name = "medium")
            val medium: String = ""
        )

        @JsonClass(generateAdapter = true)
        internal data class Templates(
            @Json(name = "cardsAddOnPickerTemplateA")
            val cardsAddOnPickerTemplateA: String = "",
            @Json(name = "cardsAddonPickerWithDowngradeTemplateA")
            val cardsAddonPickerWithDowngradeTemplateA: String = "",
            @Json(name = "cardsAddOnReadOnlyPickerTemplateA")
            val cardsAddOnReadOnlyPickerTemplateA: String = "",
            @Json(name = "cardsMyAccount")
            val cardsMyAccount: String = "",
            @Json(name = "cardsMyAccountRSN")
            val cardsMyAccountRSN: String = "",
            @Json(name = "cardsPaywall")
            val cardsPaywall: String = "",
            @Json(name = "cardsIxviRix")
            val cardsIxviRix: String = "",
            @Json(name = "cardsIxviRixTemplateA")
            val cardsIxviRixTemplateA: String = "",
            @Json(name = "cardsPlanUpsellPickerTemplateA")
            val cardsPlanUpsellPickerTemplateA: String = "",
            @Json(name = "cardsMyAccountNonIap")
            val cardsMyAccountNonIap: String = "",
            @Json(name = "fixBillingPage")
            val fixBillingPage: String = "",
            @Json(name = "immersiveOffer")
            val immersiveOffer: String = "",
            @Json(name = "nonRecurringInterstitial")
            val nonRecurringInterstitial: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "garveTia")
            val garveTia: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "concurrency")
            val concurrency: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "paywall")
            val paywall: String = "",
            @Json(name = "roadblock")
            val roadblock: String = "",
            @Json(name = "roadblockOffer")
            val roadblockOffer: String = "",
            @Json(name = "templatedImmersive")
            val templatedImmersive: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersive-fallback")
            val templatedImmersiveFallback: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersive-nonIAP")
            val templatedImmersiveNonIap: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersive-nonIAP-fallback")
            val templatedImmersiveNonIapFallback: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveOffer")
            val templatedImmersiveOffer: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveOffer-fallback")
            val templatedImmersiveFallbackWithLabelKey: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveSamsung")
            val templatedImmersiveSamsung: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveSamsung-fallback")
            val templatedImmersiveSamsungFallback: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedPortabilityImmersive")
            val templatedPortabilityImmersive: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedPortabilityImmersive-fallback")
            val templatedPortabilityImmersiveFallback: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "privacyAgreementNotice")
            val privacyAgreementNotice: TemplatedByScreenSize = TemplatedByScreenSize()
        )
    }
}
