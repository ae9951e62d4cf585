package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Configurations(
    val priraRoFeatures: Long,
    val account: String,
    val adobeEdge: String,
    val asyncNotifications: Int,
    val atom: Long,
    val auth: List<String>,
    val backgroundConfigRefreshIntervalMinutes: Colors,
    val badging: LocalisationServiceFeatures,
    val bingeMillisecondsBetweenEpisodes: ShortformVideoTypes,
    val bingeMillisecondsToMovieSerie: LanguageMappings,
    val bookmarkPulseSeconds: ImageOptimization,
    val bootstrapService: String,
    val browse: List<ChromecastTestApplication>,
    val castSize: Chromecast,
    val channel: EnablePlayCTA,
    val lorbeRioHoursOffset: Long,
    val checkSleEventStageBeforePlayingTimeoutMillis: Int,
    val chromecast: Int,
    val chromecastApplicationId2: Int,
    val chromecastTestApplicationIds: Int,
    val colors: String,
    val configRefreshIntervalMinutes: StoreUrl,
    val configVariant: List<Map<String, Double>>,
    val contentAvailabilityLimit: Int,
    val contentAvailabilityLimitFreeOffer2: Profiles,
    val contentAvailabilityMaxLimit: Int,
    val contentAvailabilityMaxLimitFreeOffer: String,
    val convivaPlayerName: Long,
    val cookieManagement: Long,
) {
    /**
     * Products is nested only for scoping; Configurations holds no Products property, so this type
     * is never reached when a Configurations payload is parsed.
     */
    @JsonClass(generateAdapter = true)
    data class Products(
        val templates: Templates,
    ) {
        /**
         * Every field has a default, so a missing key falls back to an empty string or an empty
         * TemplatedByScreenSize instead of failing the parse. Callers should treat "" as "no
         * template configured". An explicit JSON null is still rejected for these non-null types.
         */
        @JsonClass(generateAdapter = true)
        data class Templates(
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
            @Json(name = "concurrencyError")
            val concurrency: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "paywall")
            val paywall: String = "",
            @Json(name = "roadblock")
            val roadblock: String = "",
            @Json(name = "roadblockOffer")
            val roadblockOffer: String = "",
            @Json(name = "templatedImmersive")
            val templatedImmersive: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveFallback")
            val templatedImmersiveFallback: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveNonIap")
            val templatedImmersiveNonIap: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveNonIapFallback")
            val templatedImmersiveNonIapFallback: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveOffer")
            val templatedImmersiveOffer: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveFallbackWithLabelKey")
            val templatedImmersiveFallbackWithLabelKey: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveForSamsung")
            val templatedImmersiveSamsung: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedImmersiveForSamsungFallback")
            val templatedImmersiveSamsungFallback: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedPortabilityImmersive")
            val templatedPortabilityImmersive: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "templatedPortabilityImmersiveFallback")
            val templatedPortabilityImmersiveFallback: TemplatedByScreenSize = TemplatedByScreenSize(),
            @Json(name = "privacyAgreementNotice")
            val privacyAgreementNotice: TemplatedByScreenSize = TemplatedByScreenSize(),
        )
    }
}
