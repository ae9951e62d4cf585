package com.dortano.appsettings.configurations

import com.dortano.core.moshi.adapters.DurationMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

@JsonClass(generateAdapter = true)
data class Configurations(
    @Json(name = "minimumVersion") val minimumVersion: Long,
    @Json(name = "forgottenProfilePinLink") val forgottenProfilePinLink: String,
    @Json(name = "hmacClientName") val hmacClientName: String,
    @Json(name = "bookmarkPulseSeconds") val bookmarkPulseSeconds: Int,
    @Json(name = "checkSLEEventStageBeforePlayingTimeoutMilisec") val timeoutMillis: Long,
    @Json(name = "signUpSupportedConsentOptions") val signUpSupportedConsentOptions: List<String>,
    @Json(name = "colors") val colors: Colors,
    @Json(name = "localisationServiceFeatures") val localisationServiceFeatures: LocalisationServiceFeatures,
    @Json(name = "shortformVideoTypes") val shortformVideoTypes: ShortformVideoTypes,
    @Json(name = "languageMappings") val languageMappings: LanguageMappings,
    @Json(name = "imageOptimization") val imageOptimization: ImageOptimization,
    @Json(name = "chromecastApplicationID") val chromecastApplicationID: String,
    @Json(name = "chromecastTestApplicationIDs") val chromecastApplicationIds: List<ChromecastTestApplication>,
    @Json(name = "chromecast") val chromecast: Chromecast,
    @Json(name = "enablePlayCTA") val enablePlayCTA: EnablePlayCTA,
    @Json(name = "slePdpEditorModeMSThreshold") val slePdpEditorModeMSThreshold: Long,
    @Json(name = "contentAvailabilityMaxLimit") val contentAvailabilityMaxLimit: Int,
    @Json(name = "contentAvailabilityMaxLimitFreeOffer") val contentAvailabilityMaxLimitFreeOffer: Int,
    @Json(name = "contentAvailabilityLimit") val contentAvailabilityLimit: Int,
    @Json(name = "contentAvailabilityLimitFreeOffer") val contentAvailabilityLimitFreeOffer: Int,
    @Json(name = "deleteAccountUrl") val deleteAccountUrl: String,
    @Json(name = "storeUrl") val storeUrl: StoreUrl,
    @Json(name = "parentalAgeRatings") val parentalAgeRatings: List<Map<String, Double>>,
    @Json(name = "rottenTomatoesFreshMinimumValue") val rottenTomatoesFreshMinimumValue: Int,
    @Json(name = "profiles") val profiles: Profiles,
    @Json(name = "minRatingPercentageValue") val minRatingPercentageValue: Int,
    @Json(name = "hmacAlgoVersion") val hmacAlgoVersion: String,
    @Json(name = "minExpirationDisplayTimeInMinutes") val minExpirationDisplayTimeInMinutes: Long,
    @Json(name = "minExpirationDisplayTimeInMinutesFreeOffer") val minExpirationDisplayTimeInMinutesFreeOffer: Long,
    @Json(name = "player") val player: Player,
    @Json(name = "convivaPlayerName") val convivaPlayerName: String,
    @Json(name = "pcms") val pcms: PCMS,
    @Json(name = "location") val location: Location,
    @Json(name = "vamBaseUrl") val vamBaseUrl: String,
    @Json(name = "inAppNotifications") val inAppNotifications: InAppNotifications,
    @Json(name = "impressionsTracking") val impressionsTracking: ImpressionsTracking,
    @Json(name = "spinnerOverlayMsDelay") val spinnerOverlayMsDelay: Long,
    @Json(name = "cvsdk") val cvsdk: CVSDK,
    @Json(name = "configVariant") val configVariant: String,
    @Json(name = "skyIdAuthCodeUrl") val skyIdAuthCodeUrl: String,
    @Json(name = "identityClientId") val skyIdClientId: Map<String, String>,
    @Json(name = "cookieManagement") val cookieManagement: CookieManagement,
    @Json(name = "coreVideo") val coreVideo: CoreVideo,
    @Json(name = "channel") val channel: Channel,
    @Json(name = "lorbeRioHoursOffset") val lorbeRioHoursOffset: Int,
    @Json(name = "showcaseRailParallaxSensitivity") val showcaseRailParallaxSensitivity: Int,
    @Json(name = "sps") val sps: Sps,
    @Json(name = "spsEndpointHost") val spsEndpointHost: String,
    @Json(name = "priraRoFeatures") val priraRoFeatures: PriraRoFeatures,
    @Json(name = "liveControlsMinimumWindowSeconds") val liveControlsMinimumWindowSeconds: Long,
    @Json(name = "drareLia") val drareLia: DrareLia,
    @Json(name = "nflConsent") val nflConsent: NflConsent,
    @Json(name = "sportsConsents") val sportsConsents: SportsConsents,
    @Json(name = "atom") val atom: Atom,
    @Json(name = "badging") val badging: Badging,
    @Json(name = "numberedRailBackground") val numberedRailBackground: NumberedRailVersionedBackground,
    @Json(name = "top10AutoplayDelayMs") val top10AutoplayDelayMs: Long,
    @Json(name = "minTimeWatchedVodChannelsBookmarkMillis") @DurationMillis val minTimeWatchedVodChannelsBookmark: Duration,
    @Json(name = "personasFallbacks") val personasFallbacks: PersonasFallbacks,
    @Json(name = "forceLoadParameters") val forceLoadParameters: ForceLoadParameters,
    @Json(name = "freeTierRoadblock") val freeTierRoadblock: FreeTierRoadblock,
    @Json(name = "freeTierRoadblockV2") val freeTierRoadblockV2: FreeTierRoadblockV2,
    @Json(name = "bingeMillisecondsBetweenEpisodes") val bingeMillisecondsBetweenEpisodes: Long,
    @Json(name = "medalEventIndicatorImage") val medalEventIndicatorImage: String,
    @Json(name = "migrationNotificationEndTime") val migrationNotificationEndTime: Long,
    @Json(name = "network") val network: Network,
    @Json(name = "bingeMillisecondsToMovieSerie") val bingeMillisecondsToMovieSerie: Long,
    @Json(name = "castSize") val castSize: CastSize,
    @Json(name = "search") val search: Search,
    @Json(name = "videoQualitySettings") val videoQualitySettings: List<VideoQualityCapping>,
    @Json(name = "lowBandwidthMode") val lowBandwidthMode: LowBandwidthMode,
    @Json(name = "asyncNotifications") val asyncNotifications: AsyncNotifications,
    @Json(name = "tileFallbackBackgroundImageUrl") val tileFallbackBackgroundImageUrl: TileFallbackBackgroundImageUrl,
    @Json(name = "backgroundConfigRefreshIntervalMinutes") val backgroundConfigRefreshIntervalMinutes: Long,
    @Json(name = "configRefreshIntervalMinutes") val configRefreshIntervalMinutes: Long,
    @Json(name = "browse") val browse: Browse,
    @Json(name = "bootstrapService") val bootstrapService: BootstrapService,
    @Json(name = "endpointConfigs") val endpointConfigs: EndpointConfigs,
    @Json(name = "account") val account: Account,
    @Json(name = "products") val products: Products,
    @Json(name = "widgets") val widgets: Widgets,
    @Json(name = "auth") val auth: Auth,
    @Json(name = "passiveOnHoldServiceSettings") val passiveOnHoldServiceSettings: PassiveOnHoldServiceSettings,
    @Json(name = "samsungWebPurchaseUrl") val samsungWebPurchaseUrl: String,
    @Json(name = "scoreCardPredictionGame") val scoreCardPredictionGame: ScoreCardPredictionGame,
    @Json(name = "pdpAutoplayTimeoutMs") val pdpAutoplayTimeoutMs: Int,
    @Json(name = "pdpSocialSharing") val pdpSocialSharing: PdpSocialSharing,
    @Json(name = "publicProfileServiceKey") val publicProfileServiceKey: String,
    @Json(name = "purchaseListing") val purchaseListing: List<ContentSegmentCategory>,
    @Json(name = "verticalVideo") val verticalVideo: VerticalVideo,
    @Json(name = "gaming") val gaming: Gaming,
    @Json(name = "showcaseCarouselAutoScrollTimerMs") val showcaseCarouselAutoScrollTimerMs: Long,
    @Json(name = "showcaseRailTrailer") val showcaseRailTrailer: ShowcaseRailTrailer,
    @Json(name = "strongBoxBlackList") val strongBoxBlackList: List<StrongBoxProblematicDevice>,
    @Json(name = "otpCodeLength") val otpCodeLength: Int,
    @Json(name = "adobeEdge") val adobeEdge: AdobeEdge,
) {

    // All three fields are required, so a disabled service still has to send serviceUrl and
    // defaultVariant.
    @JsonClass(generateAdapter = true)
    data class PriraRoFeatures(
        @Json(name = "enabled") val enabled: Boolean,
        @Json(name = "serviceUrl") val serviceUrl: String,
        @Json(name = "defaultVariant") val defaultVariant: String,
    )

    // Only editPersonalDetailsEndpoint is required here. The other five properties are nullable,
    // so their keys may be absent or null and readers must handle null; developerSettingsEnabled
    // being null is distinct from false.
    @JsonClass(generateAdapter = true)
    data class Account(
        @Json(name = "editPersonalDetailsEndpoint") val editPersonalDetailsEndpoint: EditPersonalDetailsEndpoint,
        @Json(name = "linkedAccount") val linkedAccount: LinkedAccount?,
        @Json(name = "developerSettingsEnabled") val developerSettingsEnabled: Boolean?,
        @Json(name = "skyBranding") val skyBranding: SkyBranding?,
        @Json(name = "cta") val cta: CTA?,
        @Json(name = "getInFirstPageSwimlanes") val getInFirstPageSwimlanes: List<String>?,
    ) {
        /**
         * Both fields are required whenever the parent block is present, so a disabled endpoint
         * still needs a url string.
         */
        @JsonClass(generateAdapter = true)
        data class EditPersonalDetailsEndpoint(
            @Json(name = "isEnabled") val isEnabled: Boolean,
            @Json(name = "url") val url: String,
        )

        @JsonClass(generateAdapter = true)
        data class LinkedAccount(
            @Json(name = "isEnabled") val isEnabled: Boolean,
        )

        /**
         * As with EditPersonalDetailsEndpoint, url must be sent even when isEnabled is false, but
         * the whole block may be absent because the parent property is nullable.
         */
        @JsonClass(generateAdapter = true)
        data class SkyBranding(
            @Json(name = "isEnabled") val isEnabled: Boolean,
            @Json(name = "url") val url: String,
        )

        @JsonClass(generateAdapter = true)
        data class CTA(
            @Json(name = "isEnabled") val isEnabled: Boolean,
        )
    }

    // Every field is required, including all key sets for every environment, so the decode fails
    // if any one environment or app variant entry is missing, even though only one is used at a
    // time.
    @JsonClass(generateAdapter = true)
    data class AdobeEdge(
        @Json(name = "enabled") val enabled: Boolean,
        @Json(name = "sdkEnvKey") val sdkEnvKey: SdkEnvKey,
        @Json(name = "logLevel") val logLevel: String,
    ) {
        /**
         * Each environment maps to its own class with identical fields. Keeping them as separate
         * types means a new field added to one environment does not silently apply to the others,
         * and each class must be edited on its own.
         */
        @JsonClass(generateAdapter = true)
        data class SdkEnvKey(
            @Json(name = "production") val production: ProductionKey,
            @Json(name = "staging") val staging: StagingKey,
            @Json(name = "qa") val qa: QAKey,
            @Json(name = "dev") val dev: DevelopmentKey,
        ) {

            /**
             * Each of electra, electraIos18 and oneApp is a required string, so the JSON must list
             * all three even for an app variant that never reads its entry.
             */
            @JsonClass(generateAdapter = true)
            data class ProductionKey(
                @Json(name = "electra") val electra: String,
                @Json(name = "electraIos18") val electraIos18: String,
                @Json(name = "oneApp") val oneApp: String,
            )

            @JsonClass(generateAdapter = true)
            data class StagingKey(
                @Json(name = "electra") val electra: String,
                @Json(name = "electraIos18") val electraIos18: String,
                @Json(name = "oneApp") val oneApp: String,
            )

            @JsonClass(generateAdapter = true)
            data class QAKey(
                @Json(name = "electra") val electra: String,
                @Json(name = "electraIos18") val electraIos18: String,
                @Json(name = "oneApp") val oneApp: String,
            )

            @JsonClass(generateAdapter = true)
            data class DevelopmentKey(
                @Json(name = "electra") val electra: String,
                @Json(name = "electraIos18") val electraIos18: String,
                @Json(name = "oneApp") val oneApp: String,
            )
        }
    }
}
