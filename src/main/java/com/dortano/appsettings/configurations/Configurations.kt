package com.dortano.appsettings.configurations

import com.dortano.core.moshi.adapters.DurationMillis
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration
import com.dortano.core.moshi.adapters.DurationMinutes
import com.dortano.core.moshi.adapters.DurationSeconds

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
    val bookmarkPulseSeconds: Int = 0,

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

    /**
     * Every field has a default, so an empty JSON object decodes to an empty broker endpoint.
     */
    @JsonClass(generateAdapter = true)
    data class AsyncNotifications(
        
        @Json(name = "brokerEndpoint")
        val brokerEndpoint: String = "",
        
        @Json(name = "topics")
        val topics: Topics = Topics(),
        
        @Json(name = "retries")
        val retries: Retries = Retries(),
        
    ) {
        
        /**
         * Both lists default to empty, so a payload without "topics", or without either key inside
         * it, decodes to no subscriptions rather than failing.
         */
        @JsonClass(generateAdapter = true)
        data class Topics(
            
            @Json(name = "account")
            val account: List<Topic> = listOf(),
            
            @Json(name = "persona")
            val persona: List<Topic> = listOf(),
            
        ) {
            
            /**
             * Neither field has a default, so any topic entry missing "qos" or "topic" makes
             * decoding fail.
             */
            @JsonClass(generateAdapter = true)
            data class Topic(
                
                @Json(name = "qos")
                val qos: Int,
                
                @Json(name = "topic")
                val topic: String,
                
            )
            
        }
        
        /**
         * Used when "retries" is absent or partial: 30 seconds initial interval and 3 retries.
         */
        @JsonClass(generateAdapter = true)
        data class Retries(
            
            @Json(name = "initialIntervalSeconds")
            val initialIntervalSeconds: Int = 30,
            
            @Json(name = "numberOfRetries")
            val numberOfRetries: Int = 3,
            
        )
        
    }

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

    @JsonClass(generateAdapter = true)
    public data class ChromecastTestApplication(
        @Json(name = "id") public val id: String = "",
        @Json(name = "name") public val name: String = ""
    )

    /**
     * Moshi reads throttleLoadingIntervalInSeconds as whole seconds through DurationSeconds; when
     * the key is absent the default of Duration.ofSeconds(10) applies.
     */
    @JsonClass(generateAdapter = true)
    public data class Chromecast(
        @DurationSeconds
        @Json(name = "throttleLoadingIntervalInSeconds")
        public val throttleLoadingInterval: Duration = Duration.ofSeconds(10)
    )

    /**
     * cacheTtlMs is in milliseconds, so 300000 is five minutes.
     */
    @JsonClass(generateAdapter = true)
    public data class BootstrapService(
        @Json(name = "cacheTtlMs")
        public val cacheTtlMs: Long = 300000,
    )

    @JsonClass(generateAdapter = true)
    public data class CVSDK(
        @Json(name = "bufferingLimitMillis")
        public val bufferingLimitMillis: Long = 60000,
    )

    @JsonClass(generateAdapter = true)
    public data class Badging(
        @Json(name = "hdr") public val hdr: String = "",
        @Json(name = "logo4k") public val logo4k: String = "",
        @Json(name = "dolbyAtmos") public val dolbyAtmos: String = "",
        @Json(name = "dolbyVisionAtmos") public val dolbyVisionAtmos: String = "",
        @Json(name = "dolbyVision") public val dolbyVision: String = ""
    )

    @JsonClass(generateAdapter = true)
    public data class Channel(
        @Json(name = "errorBackground") public val errorBackground: ErrorBackground = ErrorBackground(),
        @Json(name = "maxNumberMimeVia") public val maxNumberMimeVia: Int = 3,
        @Json(name = "minWatchTimeMimeVia") public val minWatchTimeMimeVia: Int = 60,
        @Json(name = "timeToLiveMimeVia") public val timeToLiveMimeVia: Int = 60,
        @Json(name = "hideCurrentProgrammeChannels") public val hideCurrentProgrammeChannels: Int = 1500,
        @Json(name = "assetsPerChannelCapLimit") public val assetsPerChannelCapLimit: Int = 0,
    ) {

        // Unlike the other string fields here, mobile and tablet are nullable, so an explicit JSON
        // null is kept as null rather than rejected.
        @JsonClass(generateAdapter = true)
        public data class ErrorBackground(
            @Json(name = "mobile") public val mobile: String? = "",
            @Json(name = "tablet") public val tablet: String? = ""
        )
    }

    /**
     * PersonaColor has no defaults, so adult and kids must each carry ambient, dominant and
     * secondary once fallbackPersonas is present; only a missing fallbackPersonas falls back to
     * empty strings.
     */
    @JsonClass(generateAdapter = true)
    public data class Colors(
        @Json(name = "fallbackPersonas") public val fallbackPersonas: FallbackPersonasColors = FallbackPersonasColors(
            adult = FallbackPersonasColors.PersonaColor("", "", ""),
            kids = FallbackPersonasColors.PersonaColor("", "", "")
        )
    ) {

        @JsonClass(generateAdapter = true)
        public data class FallbackPersonasColors(
            @Json(name = "adult") public val adult: PersonaColor,
            @Json(name = "kids") public val kids: PersonaColor
        ) {
            @JsonClass(generateAdapter = true)
            public data class PersonaColor(
                @Json(name = "ambient") public val ambient: String,
                @Json(name = "dominant") public val dominant: String,
                @Json(name = "secondary") public val secondary: String,
            )
        }
    }

    /**
     * The JSON key increasedCastSize binds to the property increasedCastSite, so renaming the
     * property does not change the wire format, but the key must stay as it is.
     */
    @JsonClass(generateAdapter = true)
    public data class CastSize(
        @Json(name = "currentCastSize") public val currentCastSize: Int = 3,
        @Json(name = "increasedCastSize") public val increasedCastSite: Int = 6,
        @Json(name = "maxLines") public val maxLines: Int = 3,

    )

    /**
     * The units differ per field: databaseCleanupIntervalMinutes is minutes (1440 is one day),
     * fastRefreshCooldown is a Duration read as seconds, and pullToRefreshCooldownSeconds is a
     * plain Int of seconds.
     */
    @JsonClass(generateAdapter = true)
    public data class Browse(
        @Json(name = "databaseCleanupIntervalMinutes") public val databaseCleanupIntervalMinutes: Long = 1440,
        @DurationSeconds @Json(name = "fastRefreshCooldown") public val fastRefreshCooldown: Duration = Duration.ofSeconds(60),
        @Json(name = "pullToRefreshCooldownSeconds") public val pullToRefreshCooldownSeconds: Int = 30,
    )

    /**
     * Both fields default to empty strings, so an absent key reads as "" and not as null.
     */
    @JsonClass(generateAdapter = true)
    data class ContentSegmentCategory(
        val category: String = "",
        val segment: String = "",
    )

    /**
     * An absent groups object becomes an empty map, so lookups miss instead of hitting null.
     */
    @JsonClass(generateAdapter = true)
    data class CookieManagement(
        val appId: String = "",
        val cdnLocation: String = "",
        val groups: Map<String, String> = emptyMap(),
    )

    /**
     * Every field has a default, so a partial or empty object still parses; missing keys take the
     * values shown here.
     */
    @JsonClass(generateAdapter = true)
    data class CoreVideo(
        val adRulesConfig: Boolean = false,
        val adaptiveBitrateStrategy: String? = null,
        val adaptiveBitrateStrategyFeatureFlags: List<String>? = null,
        val affiliateSubBrandName: String? = null,
        @Json(name = "drmVideoQualityCap")
        val drmVideoQualityCap: DrmVideoQualityCap = DrmVideoQualityCap(),
        val dvrWindowMode: DvrWindowMode = DvrWindowMode(),
        val elteRo: ElteRo = ElteRo(),
        val maxConcurrentDownloadLimit: Int = 1,
        val ralneTixProxyEndpoint: String = "",
        val minimumBufferToBeginPlayback: MinimumBufferToBeginPlayback = MinimumBufferToBeginPlayback(),
        /**
         * Defaults to 1800000 bps (1.8 Mbps).
         */
        val minimumPreferredDownloadBitRateInBps: Int = 1800000,
        val nielsen: Nielsen = Nielsen(),
        val playbackThreshold: Int = 300,
        val preferredVodSubtitleType: String = "",
        val prefetch: Prefetch = Prefetch(),
        val remoteConfigHostname: String? = null,
        val sessionRetryRateLimitInMilliseconds: Long? = null,
        val startingBitRateInBps: Int? = null,
        val supportedColorSpaces: SupportedColorSpaces = SupportedColorSpaces(),
        val vamProxyEnabled: Boolean = false,
        @Json(name = "timeoutToGetToken")
        @DurationSeconds
        val timeoutToGetToken: Duration = Duration.ofSeconds(10)
    ) {
        // A null height means the payload sent no height, as distinct from a zero cap.
        @JsonClass(generateAdapter = true)
        data class DrmVideoQualityCap(
            val height: Int? = null,
        )

        // A missing mode parses as an empty string for that stream type rather than failing.
        @JsonClass(generateAdapter = true)
        data class DvrWindowMode(
            /**
             * To capture dvr configuration for SLE
             */
            val sle: String = "",
            /**
             * To capture dvr configuration for Linear
             **/
            val linear: String = "",
        )


        /**
         * Every playback type is nullable and defaults to null, so an omitted key is
         * distinguishable from an explicit value. The JSON keys "singleLiveEvent" and
         * "fullEventReplay" bind to sle and fer.
         */
        @JsonClass(generateAdapter = true)
        data class MinimumBufferToBeginPlayback(
            @Json(name = "download") val download: Int? = null,
            @Json(name = "vod") val vod: Int? = null,
            @Json(name = "linear") val linear: Int? = null,
            @Json(name = "singleLiveEvent") val sle: Int? = null,
            @Json(name = "clip") val clip: Int? = null,
            @Json(name = "preview") val preview: Int? = null,
            @Json(name = "fullEventReplay") val fer: Int? = null,
            @Json(name = "verticalClip") val verticalClip: Int? = null,
        )

        @JsonClass(generateAdapter = true)
        data class Prefetch(
            @Json(name = "adsPrefetch") val adsPrefetch: Boolean = false
        )

        @JsonClass(generateAdapter = true)
        data class Nielsen(
            @Json(name = "allowedPlaybackTypes") val allowedPlaybackTypes: List<String> = emptyList(),
            @Json(name = "nrsUrl") val nrsUrl: String? = null,
        )
    }

    @JsonClass(generateAdapter = true)
    data class EnablePlayCTA(
        @Json(name = "types") val types: List<String> = emptyList(),
        @Json(name = "rails") val rails: List<String> = emptyList(),
        @Json(name = "filter") val filter: Map<String, Map<String, List<String>>> = emptyMap(),
    )

    /**
     * Each endpoint can carry an Override, and so can each Entry inside it. Its lists are
     * nullable, which lets an Override change one of timeOutMillis or backoffMillis and leave the
     * other unset. A missing object falls back to an empty GlobalConfiguration with no endpoints.
     */
    @JsonClass(generateAdapter = true)
    data class EndpointConfigs(
        @Json(name = "globalConfiguration") val globalConfiguration: GlobalConfiguration = GlobalConfiguration(),
        @Json(name = "endpoints") val endpoints: Map<String, EndpointConfiguration> = emptyMap(),
    ) {

        /**
         * A missing timeOutMillis parses as an empty list, but a missing backoffMillis stays null,
         * so code reading these values has to tell an empty list apart from an absent one.
         */
        @JsonClass(generateAdapter = true)
        data class GlobalConfiguration(
            @Json(name = "timeOutMillis") val timeOutMillis: List<Long> = emptyList(),
            @Json(name = "backoffMillis") val backoffMillis: List<Long>? = null,
        )

        /**
         * This class has no defaults, so a JSON endpoint object without "entries" fails to parse.
         * "override" may be absent, but then it is null.
         */
        @JsonClass(generateAdapter = true)
        data class EndpointConfiguration(
            @Json(name = "override") val override: Override?,
            @Json(name = "entries") val entries: List<Entry>,
        ) {

            @JsonClass(generateAdapter = true)
            data class Override(
                @Json(name = "timeOutMillis") val timeOutMillis: List<Long>?,
                @Json(name = "backoffMillis") val backoffMillis: List<Long>?
            )

            @JsonClass(generateAdapter = true)
            data class Entry(
                @Json(name = "endpoint") val endpoint: String,
                @Json(name = "override") val override: Override?
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class ForceLoadParameters(
        @DurationMinutes
        @Json(name = "maximumClientUptimeBeforeForcingLoadMinutes")
        val maximumClientUptimeBeforeForcingLoad: Duration = Duration.ZERO
    )

    @JsonClass(generateAdapter = true)
    data class FreeTierRoadblock(
        @Json(name = "frequencyIntervalInAppStarts") val frequencyIntervalInAppStarts: Int = 0,
        @Json(name = "frequencyIntervalInDays") val frequencyIntervalInDays: Int = 0
    )

    /**
     * Each field has a default, so an absent key gives 0, an empty string or an empty list instead
     * of a parse failure.
     */
    @JsonClass(generateAdapter = true)
    data class FreeTierRoadblockV2(
        @Json(name = "resetAppStarts") val resetAppStarts: Int = 0,
        @Json(name = "resetLastViewAge") val resetLastViewAge: Int = 0,
        @Json(name = "tierLevels") val tierLevels: List<TierLevel> = emptyList(),
    ) {

        @JsonClass(generateAdapter = true)
        data class TierLevel(
            @Json(name = "appStarts") val appStarts: Int = 0,
            @Json(name = "days") val days: Long = 0,
            @Json(name = "id") val id: String = "",
            @Json(name = "maxViews") val maxViews: Int = 0,
        )
    }

    @JsonClass(generateAdapter = true)
    data class InAppNotifications(
        @Json(name = "defaultNotificationTimeout") val defaultNotificationTimeout: Int = 5,
        @DurationSeconds @Json(name = "emailVerificationNotificationErrorTimeout") val emailVerificationNotificationErrorTimeout: Duration = Duration.ofSeconds(5),
        @DurationSeconds @Json(name = "emailVerificationNotificationSuccessTimeout") val emailVerificationNotificationSuccessTimeout: Duration = Duration.ofSeconds(5),
        @DurationSeconds @Json(name = "contentNotAvailableForKidsNotificationTimeout") val contentNotAvailableForKidsNotificationTimeout: Duration = Duration.ofSeconds(5),
        @Json(name = "onboardingReentryNotificationTimeout") val onboardingReentryNotificationTimeout: Int = 30,
    )

    /**
     * The JSON keys drop the unit, so the Kotlin names carry it: "delay": 3 is read as
     * delaySeconds = 3.
     */
    @JsonClass(generateAdapter = true)
    data class DrareLia(
        @Json(name = "delay") val delaySeconds: Long = 3,
        @Json(name = "maxAttempts") val maxAttempts: Long = 5,
        @Json(name = "timeout") val timeoutSeconds: Long = 5,
    )

    @JsonClass(generateAdapter = true)
    data class ElteRo(
        @Json(name = "bufferingEventDelayMs") val bufferingEventDelayMs: Long = 3000,
        @Json(name = "enabled") val enabled: Boolean = true,
    )

    /**
     * The visibility threshold is a fraction, not a percentage: 0.5f means half the item must be
     * visible, for at least 1000 ms.
     */
    @JsonClass(generateAdapter = true)
    data class ImpressionsTracking(
        @Json(name = "minimumVisibilityPercentageForImpression") val minimumVisibilityPercentageForImpression: Float = 0.5f,
        @Json(name = "minimumVisibleTimeForImpression") val minimumVisibleTimeForImpression: Long = 1000L,
        @Json(name = "throttlingImpressionsLimitThreshold") val throttlingImpressionsLimitThreshold: Int = 20,
        @Json(name = "impressionsQueueFlushTimeoutMs") val impressionsQueueFlushTimeoutMs: Long = 20000L,
        @Json(name = "lordaRoCollectorSessionIdTimeoutMs") val lordaRoCollectorSessionIdTimeoutMs: Long = 60000L,
    )

    /**
     * The bucket widths are listed in ascending order.
     */
    @JsonClass(generateAdapter = true)
    data class ImageOptimization(
        @Json(name = "imageAllowedLossPercentage") val imageAllowedLossPercentage: Long = 5L,
        @Json(name = "imageBuckets") val imageBuckets: List<Int> = listOf(720, 1080, 1440, 1920, 2560, 2960),
    )

    @JsonClass(generateAdapter = true)
    data class LanguageMappings(
        @Json(name = "codebaseToPersona") val codebaseToPersona: Map<String, String> = emptyMap(),
        @Json(name = "personaToCodebase") val personaToCodebase: Map<String, List<String>> = emptyMap(),
    )

    /**
     * A null list means the key was absent, which is kept distinct from an empty list.
     */
    @JsonClass(generateAdapter = true)
    data class Gaming(
        @Json(name = "vendorDomainWhitelist") val vendorDomainWhitelist: List<String>? = null
    )

    /**
     * With Moshi's generated adapters, a key missing from the JSON takes the Kotlin default shown
     * here, so each nested class works with no server settings at all.
     */
    @JsonClass(generateAdapter = true)
    data class LocalisationServiceFeatures(
        @Json(name = "cache") val cache: Cache = Cache(),
        @Json(name = "fallback") val fallback: Fallback = Fallback(),
    ) {

        /**
         * TTL values are in milliseconds, e.g. 600000 is 10 minutes and 1800000 is 30 minutes;
         * mobile bouquet entries expire sooner than fixed-network ones.
         */
        @JsonClass(generateAdapter = true)
        data class Cache(
            @Json(name = "fallbackTtlMs") val fallbackTtlMs: Long = 600000L,
            @Json(name = "fixedNetworkBouquetTtlMs") val fixedNetworkBouquetTtlMs: Long = 1200000L,
            @Json(name = "fixedNetworkTerritoryTtlMs") val fixedNetworkTerritoryTtlMs: Long = 1800000L,
            @Json(name = "mobileNetworkBouquetTtlMs") val mobileNetworkBouquetTtlMs: Long = 600000L,
            @Json(name = "mobileNetworkTerritoryTtlMs") val mobileNetworkTerritoryTtlMs: Long = 1800000L,
        )

        /**
         * Values used when no localisation data is available; broadcastRegions is nullable, so an
         * explicit JSON null overrides the empty-string default.
         */
        @JsonClass(generateAdapter = true)
        data class Fallback(
            @Json(name = "territory") val territory: String = "US",
            @Json(name = "activeTerritory") val activeTerritory: String = "US",
            @Json(name = "language") val language: String = "en",
            @Json(name = "bouquetId") val bouquetId: String = "1000",
            @Json(name = "subBouquetId") val subBouquetId: String = "0",
            @Json(name = "broadcastRegions") val broadcastRegions: String? = "",
        )
    }

    /**
     * savedLocationValidTime of 1800000 ms keeps a saved location for 30 minutes;
     * locationRequestInterval of 600000 ms is 10 minutes.
     */
    @JsonClass(generateAdapter = true)
    data class Location(
        @Json(name = "locationRequestTimeout") val locationRequestTimeout: Long = 150L,
        @Json(name = "locationRequestInterval") val locationRequestInterval: Long = 600000L,
        @Json(name = "savedLocationValidTime") val savedLocationValidTime: Long = 1800000L,
    )

    @JsonClass(generateAdapter = true)
    data class LowBandwidthMode(
        @Json(name = "ON") val on: LowBandwidthModeConfig = LowBandwidthModeConfig(),
        @Json(name = "OFF") val off: LowBandwidthModeConfig = LowBandwidthModeConfig(),
    )

    /**
     * A null imageQuality leaves image quality unset for that mode; both ON and OFF default to
     * this empty config.
     */
    @JsonClass(generateAdapter = true)
    data class LowBandwidthModeConfig(
        @Json(name = "imageQuality") val imageQuality: Int? = null,
    )

    @JsonClass(generateAdapter = true)
    data class Network(
        @Json(name = "retryAfter") val retryAfter: RetryAfter = RetryAfter(),
    ) {

        @JsonClass(generateAdapter = true)
        data class RetryAfter(
            @Json(name = "maxRetryCount") val maxRetryCount: Int = 5,
            @Json(name = "maxRetryDelay") val maxRetryDelay: Int = 17,
        )
    }

    /**
     * Both thresholds default to 30000 ms, i.e. 30 seconds; an empty seasonStartDate is the
     * default when none is configured.
     */
    @JsonClass(generateAdapter = true)
    data class NflConsent(
        @Json(name = "autoDismissConsentThresholdMillis") val autoDismissConsentThresholdMillis: Long = 30000L,
        @Json(name = "displayConsentThresholdMillis") val displayConsentThresholdMillis: Long = 30000L,
        @Json(name = "seasonStartDate") val seasonStartDate: String = "",
    )

    @JsonClass(generateAdapter = true)
    data class NumberedRailBackground(
        @Json(name = "mobile") val mobile: String = "",
        @Json(name = "tablet") val tablet: NumberedRailTabletBackground = NumberedRailTabletBackground(),
    )

    @JsonClass(generateAdapter = true)
    data class NumberedRailTabletBackground(
        @Json(name = "portrait") val portrait: String = "",
        @Json(name = "landscape") val landscape: String = "",
    )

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

    // Unlike the root class, every field has a default, so the generated adapter keeps the default
    // for any key the payload omits; an empty object parses to all defaults.
    @JsonClass(generateAdapter = true)
    data class Player(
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
        data class AdDisclaimer(
            @Json(name = "advert")
            val advert: AdType = AdType()
        ) {
            /**
             * Missing labelKey decodes to an empty string, not null, so callers cannot tell an
             * omitted key from an explicitly empty one.
             */
            @JsonClass(generateAdapter = true)
            data class AdType(
                @Json(name = "labelKey")
                val labelKey: String = ""
            )
        }

        /**
         * Both markers are plain integers with no unit in the code; a payload without this object
         * yields 10 and 7.
         */
        @JsonClass(generateAdapter = true)
        data class Binge(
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
        data class LiveTorviVik(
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
    data class Products(
        @Json(name = "templates")
        val templates: Templates = Templates()
    ) {
        /**
         * Empty strings stand for a template the payload did not supply, so readers need to treat
         * an empty value as absent rather than as a usable template.
         */
        @JsonClass(generateAdapter = true)
        data class TemplatedByScreenSize(
            @Json(name = "compact")
            val compact: String = "",
            @Json(name = "medium")
            val medium: String = ""
        )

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

    /**
     * Every field has a default, so the generated Moshi adapter fills absent keys instead of
     * failing; limit becomes 40 and url becomes "".
     */
    @JsonClass(generateAdapter = true)
    data class Search(
        @Json(name = "entityTypes") val entityTypes: List<String> = emptyList(),
        @Json(name = "limit") val limit: Int = 40,
        @Json(name = "timeouts") val timeouts: List<Long> = emptyList(),
        @Json(name = "url") val url: String = ""
    )

    @JsonClass(generateAdapter = true)
    data class ShortformVideoTypes(
        @Json(name = "preview") val preview: List<String> = emptyList(),
        @Json(name = "clip") val clip: List<String> = emptyList()
    )

    @JsonClass(generateAdapter = true)
    data class ShowcaseRailTrailer(
        @Json(name = "showcaseRailTrailerDelayMillis") val trailerDelay: Long = 0L,
        @Json(name = "showcaseRailTrailerExpandDelayMillis") val trailerExpandDelay: Long = 0L
    )

    /**
     * Both timings default to 30_000 when the "config" object or a field is absent; units are not
     * stated here, though 30_000 reads as thirty seconds if they are milliseconds.
     */
    @JsonClass(generateAdapter = true)
    data class SportsConsents(
        @Json(name = "config") val config: SportsConsentConfig = SportsConsentConfig(),
        @Json(name = "data") val data: List<SportsConsentData> = emptyList()
    ) {
        @JsonClass(generateAdapter = true)
        data class SportsConsentConfig(
            @Json(name = "consentAutoDismiss") val consentAutoDismiss: Long = 30_000,
            @Json(name = "displayConsent") val displayConsent: Long = 30_000
        )

        @JsonClass(generateAdapter = true)
        data class SportsConsentData(
            @Json(name = "type") val type: String = "",
            @Json(name = "seasonStartDate") val seasonStartDate: String = ""
        )
    }

    /**
     * playHost is the only nullable field in these classes, so a missing host stays
     * distinguishable from an empty string, unlike throttledEndpoint, which falls back to "".
     */
    @JsonClass(generateAdapter = true)
    data class Sps(
        @Json(name = "capabilities") val capabilities: List<Capability> = emptyList(),
        @Json(name = "entitlementsRefreshSegment") val entitlementsRefreshSegment: List<String> = emptyList(),
        @Json(name = "playHost") val playHost: String? = null,
        @Json(name = "throttledEndpoint") val throttledEndpoint: String = ""

    ) {
        @JsonClass(generateAdapter = true)
        data class Capability(
            @Json(name = "container") val container: String = "",
            @Json(name = "vcodec") val vcodec: String = "",
            @Json(name = "acodec") val acodec: String = "",
            @Json(name = "protection") val protection: String = "",
            @Json(name = "transport") val transport: String = ""
        )
    }

    @JsonClass(generateAdapter = true)
    data class StoreUrl(
        @Json(name = "amazon") val amazon: String = "",
        @Json(name = "google") val google: String = "",
        @Json(name = "huawei") val huawei: String = "",
        @Json(name = "samsung") val samsung: String = ""
    )

    /**
     * Both version bounds default to -1 when the payload omits them, so consumers must treat -1 as
     * a possible value rather than assume a real version code.
     */
    @JsonClass(generateAdapter = true)
    data class StrongBoxProblematicDevice(
        @Json(name = "model") val model: String = "",
        @Json(name = "minVersionCode") val minVersionCode: Int = -1,
        @Json(name = "maxVersionCode") val maxVersionCode: Int = -1
    )

    /**
     * Missing lists decode as empty rather than null, so callers may iterate without null checks.
     */
    @JsonClass(generateAdapter = true)
    data class SupportedColorSpaces(
        @Json(name = "hdrEnabled") val hdrEnabled: List<String> = emptyList(),
        @Json(name = "hdrDisabled") val hdrDisabled: List<String> = emptyList(),
    )

    /**
     * Absent image keys decode as empty strings, not null.
     */
    @JsonClass(generateAdapter = true)
    data class TileFallbackBackgroundImageUrl(
        @Json(name = "portrait") val portrait: String = "",
        @Json(name = "landscape") val landscape: String = "",
    )

    /**
     * Every field has a default, so the Moshi generated adapter falls back to it when a key is
     * absent; the two nullable fields stay null unless sent, leaving the player's own setting in
     * place.
     */
    @JsonClass(generateAdapter = true)
    data class VerticalVideo(
        @Json(name = "browsePlaybackTimeSeconds") val browsePlaybackTimeSeconds: Int = 6,
        @Json(name = "minimumBufferDurationToBeginPlaybackMs") val minimumBufferDurationToBeginPlaybackMs: Int? = null,
        @Json(name = "startingBitRateInBps") val startingBitRateInBps: Int? = null,
    )

    /**
     * Absent keys leave bitRateCeiling at 0 and default at false, so an entry must be checked
     * before its ceiling is used as a limit.
     */
    @JsonClass(generateAdapter = true)
    data class VideoQualityCapping(
        @Json(name = "bitRateCeiling") val bitRateCeiling: Int = 0,
        @Json(name = "default") val default: Boolean = false,
        @Json(name = "description") val description: String = "",
        @Json(name = "download") val download: String = "",
        @Json(name = "name") val name: String = "",
        @Json(name = "player") val player: String = "",
        @Json(name = "type") val type: String = "",
    )

    @JsonClass(generateAdapter = true)
    data class Widgets(
        @Json(name = "staticDraroRel") val staticDraroRel: String = "",
    )
}
