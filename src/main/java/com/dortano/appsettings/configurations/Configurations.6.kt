package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class, so every constructor parameter must be present in
 * the JSON; none has a default value, unlike the nested types below.
 */
@JsonClass(generateAdapter = true)
class Configurations(
    private val baseUrl: String,
    private val environmentName: String,
    private val retryCount: Int,
    private val timeoutMillis: Long,
    private val signUpSupportedConsentOptions: List<String>,
    private val colors: Colors,
    private val localisationServiceFeatures: LocalisationServiceFeatures,
    private val shortformVideoTypes: ShortformVideoTypes,
    private val languageMappings: LanguageMappings,
    private val imageOptimization: ImageOptimization,
    private val chromecastApplicationID: String,
    private val chromecastTestApplications: List<ChromecastTestApplication>,
    private val chromecast: Chromecast,
    private val enablePlayCta: EnablePlayCTA,
    private val slePdpEditorModeMSThreshold: Long,
    private val contentAvailabilityMaxLimit: Int,
    private val contentAvailabilityMaxLimitFreeOffer: Int,
    private val contentAvailabilityLimit: Int,
    private val contentAvailabilityLimitFreeOffer: Int,
) {

    /**
     * Every field defaults, so a payload that omits widget or submenuAlias still parses to an
     * object of empty strings rather than failing.
     */
    @JsonClass(generateAdapter = true)
    data class Atom(
        @Json(name = "widget") val widget: Widget = Widget(),
        @Json(name = "submenuAlias") val submenuAlias: SubmenuAlias = SubmenuAlias(),
    ) {
        /**
         * Each asset key defaults to an empty string, so callers should treat an empty value as a
         * key that is absent from the payload.
         */
        @JsonClass(generateAdapter = true)
        data class Widget(
            @Json(name = "myStuffEmptyImage") val myStuffEmptyImage: String = "",
            @Json(name = "appLogo") val appLogo: String = "",
            @Json(name = "upsell") val upsell: Upsell = Upsell(),
            @Json(name = "authJourney") val authJourney: String = "",
            @Json(name = "belleRo") val belleRo: String = "",
            @Json(name = "learnMore") val learnMore: String = "",
            @Json(name = "noAccessRoadblock") val noAccessRoadblock: String = "",
            @Json(name = "noAccessRoadblockNonIapMobile") val noAccessNonIapRoadblock: String = "",
            @Json(name = "fixBillingRoadblock") val fixBillingRoadblock: String = "",
            @Json(name = "fixBillingIapRoadblock") val fixBillingIapRoadblock: String = "",
            @Json(name = "ixviRixBackgroundImages") val ixviRixBackgroundImages: String = "",
            @Json(name = "freeTierRoadblock") val freeTierRoadblock: String = "",
            @Json(name = "privacyPolicy") val privacyPolicy: String = "",
            @Json(name = "termsOfUse") val termsOfUse: String = "",
            @Json(name = "sampleTemplate") val sampleTemplate: String = "",
            @Json(name = "serviceUnavailableAuthenticated") val serviceUnavailableAuthenticated: String = "",
            @Json(name = "serviceUnavailable") val serviceUnavailable: String = "",
            @Json(name = "errorEnrichment") val errorEnrichment: String = "",
            @Json(name = "rsnBackgroundImages") val rsnBackgroundImages: String = "",
            @Json(name = "inAppPromoImmersive") val inAppPromoImmersive: String = "",
        ) {
            // Both image keys default to empty, so an absent upsell object and an empty one parse
            // to the same value.
            @JsonClass(generateAdapter = true)
            data class Upsell(
                @Json(name = "paywallBackgroundImages") val paywallBackgroundImages: String = "",
                @Json(name = "fallbackBackgroundImage") val fallbackBackgroundImage: String = "",
            )
        }

        @JsonClass(generateAdapter = true)
        data class SubmenuAlias(
            @Json(name = "myAccountSettings") val myAccountSettings: String = "",
        )
    }

    /**
     * A missing clientId parses to a ClientId whose phone and tablet values are both empty
     * strings, not to null.
     */
    @JsonClass(generateAdapter = true)
    data class Auth(
        @Json(name = "clientId") val clientId: ClientId = ClientId(),
        @Json(name = "authorizeUrl") val authorizeUrl: String = "",
        @Json(name = "resetPasswordUrl") val resetPasswordUrl: String = "",
    ) {
        /**
         * The JSON key names the device class, phone or tablet, and each holds its own client id
         * string.
         */
        @JsonClass(generateAdapter = true)
        data class ClientId(
            @Json(name = "phone") val phone: String = "",
            @Json(name = "tablet") val tablet: String = "",
        )
    }

}
