package com.dortano.appsettings.configurations

import com.dortano.core.moshi.adapters.DurationMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

// Every parameter has a default, so an instance can also be built with no arguments.
@JsonClass(generateAdapter = true)
data class Configurations(
    @Json(name = "minimumVersion")
    val minimumVersion: Long = 0L,

    @Json(name = "forgottenProfilePinLink")
    val forgottenProfilePinLink: String = "",

    @Json(name = "hmacClientName")
    val hmacClientName: String = "",

    @Json(name = "bookmarkPulseSeconds")
    val retryCount: Int = 0,

    @Json(name = "checkSLEEventStageBeforePlayingTimeoutMilisec")
    val timeoutMillis: Long = 0L,

    @Json(name = "signUpSupportedConsentOptions")
    val signUpSupportedConsentOptions: List<String> = emptyList(),

    @Json(name = "colors")
    val colors: Colors = Colors(),

    @Json(name = "localisationServiceFeatures")
    val localisationServiceFeatures: LocalisationServiceFeatures = LocalisationServiceFeatures(),

    @Json(name = "shortformVideoTypes")
    val shortformVideoTypes: ShortformVideoTypes = ShortformVideoTypes(),

    @Json(name = "languageMappings")
    val languageMappings: LanguageMappings = LanguageMappings(),

    @Json(name = "imageOptimization")
    val imageOptimization: ImageOptimization = ImageOptimization(),

    @Json(name = "chromecastApplicationID")
    val chromecastApplicationID: String = "",

    @Json(name = "chromecastTestApplicationIDs")
    val chromecastApplicationIds: List<ChromecastTestApplication> = emptyList(),

    @Json(name = "chromecast")
    val chromecast: Chromecast = Chromecast(),

    @Json(name = "enablePlayCTA")
    val enablePlayCTA: EnablePlayCTA = EnablePlayCTA(),

    @Json(name = "slePdpEditorModeMSThreshold")
    val slePdpEditorModeMSThreshold: Long = 0L,

    @Json(name = "contentAvailabilityMaxLimit")
    val contentAvailabilityMaxLimit: Int = 0,

    @Json(name = "contentAvailabilityMaxLimitFreeOffer")
    val contentAvailabilityMaxLimitFreeOffer: Int = 0,

    @Json(name = "contentAvailabilityLimit")
    val contentAvailabilityLimit: Int = 0,

    @Json(name = "contentAvailabilityLimitFreeOffer")
    val contentAvailabilityLimitFreeOffer: Int = 0,

    @Json(name = "deleteAccountUrl")
    val deleteAccountUrl: String = "",

    @Json(name = "storeUrl")
    val storeUrl: StoreUrl = StoreUrl(),

    @Json(name = "parentalAgeRatings")
    val parentalAgeRatings: List<Map<String, Double>> = emptyList(),

    @Json(name = "rottenTomatoesFreshMinimumValue")
    val rottenTomatoesFreshMinimumValue: Int = 0,

    @Json(name = "profiles")
    val profiles: Profiles = Profiles(),

    @Json(name = "minRatingPercentageValue")
    val minRatingPercentageValue: Int = 0,

    @Json(name = "hmacAlgoVersion")
    val hmacAlgoVersion: String = "",

    @Json(name = "minExpirationDisplayTimeInMinutes")
    val minExpirationDisplayTimeInMinutes: Long = 0L,

    @Json(name = "minExpirationDisplayTimeInMinutesFreeOffer")
    val minExpirationDisplayTimeInMinutesFreeOffer: Long = 0L,

    @Json(name = "player")
    val player: Player = Player(),

    @Json(name = "convivaPlayerName")
    val convivaPlayerName: String = "",

    @Json(name = "pcms")
    val pcms: PCMS = PCMS(),

    @Json(name = "location")
    val location: Location = Location(),

    @Json(name = "vamBaseUrl")
    val vamBaseUrl: String? = null,

    @Json(name = "inAppNotifications")
    val inAppNotifications: InAppNotifications = InAppNotifications(),

    @Json(name = "impressionsTracking")
    val impressionsTracking: ImpressionsTracking = ImpressionsTracking(),

    @Json(name = "spinnerOverlayMsDelay")
    val spinnerOverlayMsDelay: Long = 0L,

    @Json(name = "cvsdk")
    val cvsdk: CVSDK = CVSDK(),

    @Json(name = "configVariant")
    val configVariant: String = "",

    @Json(name = "skyIdAuthCodeUrl")
    val skyIdAuthCodeUrl: String = "",

    @Json(name = "identityClientId")
    val skyIdClientId: Map<String, String> = emptyMap(),

    @Json(name = "cookieManagement")
    val cookieManagement: CookieManagement = CookieManagement(),

    @Json(name = "coreVideo")
    val coreVideo: CoreVideo = CoreVideo(),

    @Json(name = "channel")
    val channel: Channel = Channel(),

    @Json(name = "lorbeRioHoursOffset")
    val lorbeRioHoursOffset: Int = 0,

    @Json(name = "showcaseRailParallaxSensitivity")
    val showcaseRailParallaxSensitivity: Int = 0,

    @Json(name = "sps")
    val sps: Sps = Sps(),

    @Json(name = "spsEndpointHost")
    val spsEndpointHost: String = "",

    @Json(name = "priraRoFeatures")
    val priraRoFeatures: PriraRoFeatures = PriraRoFeatures(),

    @Json(name = "liveControlsMinimumWindowSeconds")
    val liveControlsMinimumWindowSeconds: Long = 0L,

    @Json(name = "drareLia")
    val drareLia: DrareLia = DrareLia(),

    @Json(name = "nflConsent")
    val nflConsent: NflConsent = NflConsent(),

    @Json(name = "sportsConsents")
    val sportsConsents: SportsConsents = SportsConsents(),

    @Json(name = "atom")
    val atom: Atom = Atom(),

    @Json(name = "badging")
    val badging: Badging = Badging(),

    @Json(name = "numberedRailBackground")
    val numberedRailBackground: NumberedRailVersionedBackground = NumberedRailVersionedBackground(),

    @Json(name = "top10AutoplayDelayMs")
    val top10AutoplayDelayMs: Long = 0L,

    @DurationMillis
    @Json(name = "minTimeWatchedVodChannelsBookmarkMillis")
    val minTimeWatchedVodChannelsBookmark: Duration = Duration.ZERO,

    @Json(name = "personasFallbacks")
    val personasFallbacks: PersonasFallbacks = PersonasFallbacks(),

    @Json(name = "forceLoadParameters")
    val forceLoadParameters: ForceLoadParameters = ForceLoadParameters(),

    @Json(name = "freeTierRoadblock")
    val freeTierRoadblock: FreeTierRoadblock = FreeTierRoadblock(),

    @Json(name = "freeTierRoadblockV2")
    val freeTierRoadblockV2: FreeTierRoadblockV2 = FreeTierRoadblockV2(),

    @Json(name = "bingeMillisecondsBetweenEpisodes")
    val bingeMillisecondsBetweenEpisodes: Long = 0L,

    @Json(name = "medalEventIndicatorImage")
    val medalEventIndicatorImage: String = "",

    @Json(name = "migrationNotificationEndTime")
    val migrationNotificationEndTime: Long = 0L,

    @Json(name = "network")
    val network: Network = Network(),

    @Json(name = "bingeMillisecondsToMovieSerie")
    val bingeMillisecondsToMovieSerie: Long = 0L,

    @Json(name = "castSize")
    val castSize: CastSize = CastSize(),

    @Json(name = "search")
    val search: Search = Search(),

    @Json(name = "videoQualitySettings")
    val videoQualitySettings: List<VideoQualityCapping> = emptyList(),

    @Json(name = "lowBandwidthMode")
    val lowBandwidthMode: LowBandwidthMode = LowBandwidthMode(),

    @Json(name = "asyncNotifications")
    val asyncNotifications: AsyncNotifications = AsyncNotifications(),

    @Json(name = "tileFallbackBackgroundImageUrl")
    val tileFallbackBackgroundImageUrl: TileFallbackBackgroundImageUrl = TileFallbackBackgroundImageUrl(),

    @Json(name = "backgroundConfigRefreshIntervalMinutes")
    val backgroundConfigRefreshIntervalMinutes: Long = 0L,

    @Json(name = "configRefreshIntervalMinutes")
    val configRefreshIntervalMinutes: Long = 0L,

    @Json(name = "browse")
    val browse: Browse = Browse(),

    @Json(name = "bootstrapService")
    val bootstrapService: BootstrapService = BootstrapService(),

    @Json(name = "endpointConfigs")
    val endpointConfigs: EndpointConfigs = EndpointConfigs(),

    @Json(name = "account")
    val account: Account = Account(),

    @Json(name = "products")
    val products: Products = Products(),

    @Json(name = "widgets")
    val widgets: Widgets = Widgets(),

    @Json(name = "auth")
    val auth: Auth = Auth(),

    @Json(name = "passiveOnHoldServiceSettings")
    val passiveOnHoldServiceSettings: PassiveOnHoldServiceSettings = PassiveOnHoldServiceSettings(),

    @Json(name = "samsungWebPurchaseUrl")
    val samsungWebPurchaseUrl: String? = null,

    @Json(name = "scoreCardPredictionGame")
    val scoreCardPredictionGame: ScoreCardPredictionGame = ScoreCardPredictionGame(),

    @Json(name = "pdpAutoplayTimeoutMs")
    val pdpAutoplayTimeoutMs: Int = 0,

    @Json(name = "pdpSocialSharing")
    val pdpSocialSharing: PdpSocialSharing = PdpSocialSharing(),

    @Json(name = "publicProfileServiceKey")
    val publicProfileServiceKey: String = "",

    @Json(name = "purchaseListing")
    val purchaseListing: List<ContentSegmentCategory> = emptyList(),

    @Json(name = "verticalVideo")
    val verticalVideo: VerticalVideo = VerticalVideo(),

    @Json(name = "gaming")
    val gaming: Gaming = Gaming(),

    @Json(name = "showcaseCarouselAutoScrollTimerMs")
    val showcaseCarouselAutoScrollTimerMs: Long = 0L,

    @Json(name = "showcaseRailTrailer")
    val showcaseRailTrailer: ShowcaseRailTrailer = ShowcaseRailTrailer(),

    @Json(name = "strongBoxBlackList")
    val strongBoxBlackList: List<StrongBoxProblematicDevice> = emptyList(),

    @Json(name = "otpCodeLength")
    val otpCodeLength: Int = 0,

    @Json(name = "adobeEdge")
    val adobeEdge: AdobeEdge = AdobeEdge(),
)
