package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

@JsonClass(generateAdapter = true)
data class Configurations(
    @Json(name = "_minimumVersion") private val minimumVersion: Long = 0,
    @Json(name = "forgottenProfilePinLink") private val forgottenProfilePinLink: String = "",
    @Json(name = "hmacClientName") private val hmacClientName: String = "",
    @Json(name = "bookmarkPulseSeconds") private val bookmarkPulseSeconds: Int = 0,
    @Json(name = "checkSLEEventStageBeforePlayingTimeoutMilisec") private val checkSLEEventStageBeforePlayingTimeoutMilisec: Long = 7500L,
    @Json(name = "signUpSupportedConsentOptions") private val signUpSupportedConsentOptions: List<String> = listOf(),
    @Json(name = "colors") private val colors: Colors,
    @Json(name = "localisationServiceFeatures") private val localisationServiceFeatures: LocalisationServiceFeatures,
    @Json(name = "shortformVideoTypes") private val shortformVideoTypes: ShortformVideoTypes,
    @Json(name = "languageMappings") private val languageMappings: LanguageMappings = LanguageMappings(),
    @Json(name = "imageOptimization") private val imageOptimization: ImageOptimization,
    @Json(name = "chromecastApplicationID") private val chromecastApplicationID: String = "",
    @Json(name = "chromecastApplicationIds") private val chromecastApplicationIds: List<ChromecastTestApplication> = listOf(),
    @Json(name = "chromecast") private val chromecast: Chromecast,
    @Json(name = "enablePlayCTA") private val enablePlayCTA: EnablePlayCTA = EnablePlayCTA(false),
    @Json(name = "slePdpEditorModeMSThreshold") private val slePdpEditorModeMSThreshold: Long = 20000L,
    @Json(name = "contentAvailabilityMaxLimit") private val contentAvailabilityMaxLimit: Int = 4,
    @Json(name = "contentAvailabilityMaxLimitFreeOffer") private val contentAvailabilityMaxLimitFreeOffer: Int = 3,
    @Json(name = "contentAvailabilityLimit") private val contentAvailabilityLimit: Int = 3,
    @Json(name = "contentAvailabilityLimitFreeOffer") private val contentAvailabilityLimitFreeOffer: Int = 3,
    @Json(name = "deleteAccountUrl") private val deleteAccountUrl: String = "",
    @Json(name = "storeUrl") private val storeUrl: StoreUrl,
    @Json(name = "parentalAgeRatings") private val parentalAgeRatings: List<Map<String, Double>> = listOf(),
    @Json(name = "rottenTomatoesFreshMinimumValue") private val rottenTomatoesFreshMinimumValue: Int = 60,
    @Json(name = "profiles") private val profiles: Profiles,
    @Json(name = "minRatingPercentageValue") private val minRatingPercentageValue: Int = 30,
    @Json(name = "hmacAlgoVersion") private val hmacAlgoVersion: String = "",
    // Amount of time before a content expires to display in minutes
    @Json(name = "minExpirationDisplayTimeInMinutes") private val minExpirationDisplayTimeInMinutes: Long = 120,
    @Json(name = "minExpirationDisplayTimeFreeOffer") private val minExpirationDisplayTimeInMinutesFreeOffer: Long = 1440,
    @Json(name = "player") private val player: Player = Player(
        drm = Player.Drm(
            powTokenExpiryTime = 1,
            authTokenExpiryTime = 3600000
        ),
        autoPlay = Player.AutoPlay(
            rolloutTimeInSec = 0,
            disableOnHoldButton = false,
            disablePlayNextButton = false
        ),
        episodeSkipIntro = false
    ),
    @Json(name = "convivaPlayerName") private val convivaPlayerName: String = "PeacockWeb",
    @Json(name = "pcms") private val pcms: PCMS,
    @Json(name = "location") private val location: Location,
    @Json(name = "vamBaseUrl") private val vamBaseUrl: String?,
    @Json(name = "inAppNotifications") private val inAppNotifications: InAppNotifications,
    @Json(name = "impressionsTracking") private val impressionsTracking: ImpressionsTracking = ImpressionsTracking(enabled = false),
    @Json(name = "spinnerOverlayMsDelay") private val spinnerOverlayMsDelay: Long = 1500L,
    @Json(name = "cvsdk") private val cvsdk: CVSDK,
    @Json(name = "configVariant") private val configVariant: String = "",
    @Json(name = "skyIdAuthCodeUrl") private val skyIdAuthCodeUrl: String = "",
    @Json(name = "skyIdClientId") private val skyIdClientId: Map<String, String> = mapOf(),
    @Json(name = "cookieManagement") private val cookieManagement: CookieManagement = CookieManagement(enabled = false),
    @Json(name = "coreVideo") private val coreVideo: CoreVideo = CoreVideo(
        attemptToSetSkipBackDurationToLiveStream = true,
        attemptToSetSkipForwardDurationToLiveStream = true,
    ),
    @Json(name = "channel") private val channel: Channel,
    @Json(name = "lorbeRioHoursOffset") private val lorbeRioHoursOffset: Int = 3,
    @Json(name = "showcaseRailParallaxSensitivity") private val showcaseRailParallaxSensitivity: Int = 1,
    @Json(name = "sps") private val sps: Sps,
    @Json(name = "spsEndpointHost") private val spsEndpointHost: String = "",
    @Json(name = "priraRoFeatures") private val priraRoFeatures: PriraRoFeatures = PriraRoFeatures(),
    @Json(name = "liveControlsMinimumWindowSeconds") private val liveControlsMinimumWindowSeconds: Long,
    @Json(name = "drareLia") private val drareLia: DrareLia,
    @Json(name = "nflConsent") private val nflConsent: NflConsent,
    @Json(name = "sportsConsents") private val sportsConsents: SportsConsents,
    @Json(name = "atom") private val atom: Atom,
    @Json(name = "badging") private val badging: Badging,
    @Json(name = "numberedRailBackground") private val numberedRailBackground: NumberedRailVersionedBackground,
    @Json(name = "NumberedRailAutoplayDelayMs") private val numberedRailAutoplayDelayMs: Long = 5000L,
    @Json(name = "minTimeWatchedVodChannelsBookmark") private val minTimeWatchedVodChannelsBookmark: Duration = Duration.ofSeconds(15),
    @Json(name = "personasFallbacks") private val personasFallbacks: PersonasFallbacks,
    @Json(name = "forceLoadParameters") private val forceLoadParameters: ForceLoadParameters,
    @Json(name = "freeTierRoadblock") private val freeTierRoadblock: FreeTierRoadblock = FreeTierRoadblock(expirySoonHours = 48),
    @Json(name = "freeTierRoadblockV2") private val freeTierRoadblockV2: FreeTierRoadblockV2,
    @Json(name = "bingeMillisecondsBetweenEpisodes") private val bingeMillisecondsBetweenEpisodes: Long = 90_000L,
    @Json(name = "medalEventIndicatorImage") private val medalEventIndicatorImage: String = "",
    @Json(name = "migrationNotificationEndTime") private val migrationNotificationEndTime: Long = 0,
    @Json(name = "network") private val network: Network,
    @Json(name = "bingeMillisecondsToMovieSeries") private val bingeMillisecondsToMovieSeries: Long = 150_000L,
    @Json(name = "castSize") private val castSize: CastSize = CastSize(),
    @Json(name = "search") private val search: Search,
    @Json(name = "videoQualitySettings") private val videoQualitySettings: List<VideoQualityCapping> = listOf(),
    @Json(name = "lowBandwidthMode") private val lowBandwidthMode: LowBandwidthMode,
    @Json(name = "asyncNotifications") private val asyncNotifications: AsyncNotifications,
    @Json(name = "tileFallbackBackgroundImageUrl") private val tileFallbackBackgroundImageUrl: TileFallbackBackgroundImageUrl,
    @Json(name = "backgroundConfigRefreshIntervalMinutes") private val backgroundConfigRefreshIntervalMinutes: Long = 30,
    @Json(name = "configRefreshIntervalMinutes") private val configRefreshIntervalMinutes: Long = 1440,
    @Json(name = "browse") private val browse: Browse,
    @Json(name = "bootstrapService") private val bootstrapService: BootstrapService,
    @Json(name = "endpointConfigs") private val endpointConfigs: EndpointConfigs,
    @Json(name = "account") private val account: Account,
    @Json(name = "products") private val products: Products,
    @Json(name = "widgets") private val widgets: Widgets,
    @Json(name = "auth") private val auth: Auth,
    @Json(name = "passiveOnHoldServiceSettings") private val passiveOnHoldServiceSettings: PassiveOnHoldServiceSettings,
    @Json(name = "samsungWebPurchaseUrl") val samsungWebPurchaseUrl: String?,
    @Json(name = "scoreCardPredictionGame") private val scoreCardPredictionGame: ScoreCardPredictionGame,
    @Json(name = "pdpAutoplayTimeoutMs") private val pdpAutoplayTimeoutMs: Int = 5000,
    @Json(name = "pdpSocialSharing") private val pdpSocialSharing: PdpSocialSharing,
    @Json(name = "publicProfileServiceKey") private val publicProfileServiceKey: String = "",
    @Json(name = "purchaseListing") private val purchaseListing: List<ContentSegmentCategory> = listOf(),
    @Json(name = "verticalVideo") private val verticalVideo: VerticalVideo,
    @Json(name = "gaming") private val gaming: Gaming,
    @Json(name = "showcaseCarouselAutoScrollTimerMs") private val showcaseCarouselAutoScrollTimerMs: Long = 5000L,
    @Json(name = "showcaseRailTrailer") private val showcaseRailTrailer: ShowcaseRailTrailer,
    @Json(name = "strongBoxBlackList") private val strongBoxBlackList: List<StrongBoxProblematicDevice> = emptyList(),
    @Json(name = "otpCodeLength") private val otpCodeLength: Int = 6,
    @Json(name = "adobeEdge") private val adobeEdge: AdobeEdge = AdobeEdge(),
) {
    // Both defaults are in milliseconds: ttlMs 604800000 = 7 days, and ttlExperimentHeadersMs
    // 86400000 = 1 day. Both apply only when the key is missing.
    @JsonClass(generateAdapter = true)
    data class PriraRoFeatures(
        @Json(name = "ttlMs") val ttlMs: Long = 604800000,
        @Json(name = "ttlExperimentHeadersMs") val ttlExperimentHeadersMs: Long = 86400000
    )

    // Every level has a default, so an absent "account" or "verificationEmail" still decodes, with
    // empty strings. Callers should treat "" as not configured.
    @JsonClass(generateAdapter = true)
    data class Account(
        @Json(name = "verificationEmail") val verificationEmail: VerificationEmail = VerificationEmail()
    ) {
        @JsonClass(generateAdapter = true)
        data class VerificationEmail(
            @Json(name = "contextUrl") val contextUrl: String = "",
            @Json(name = "serviceName") val serviceName: String = ""
        )
    }

    // An empty namespace is what a missing "adobeEdge" object or key produces, so a caller cannot
    // tell that apart from an explicit "".
    @JsonClass(generateAdapter = true)
    data class AdobeEdge(
        @Json(name = "namespace") val namespace: String = ""
    )
}
