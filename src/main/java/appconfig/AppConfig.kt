package appconfig

import java.time.Duration
import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serialization2.JavaInstantSecondsSerializer

/**
 * The app's configuration as decoded from the merged configuration sources. Sections missing from
 * the sources keep their defaults.
 */
@Serializable
data class AppConfig(
    val oneTrustConfig: OneTrustConfig = OneTrustConfig(),
    /** Label shown after the version name ("7.4.30-<suffix>"); blank when none is configured. */
    val versionSuffix: String = "",
    val dnsOverHttpsConfig: DnsOverHttpsConfig = DnsOverHttpsConfig(),
    val imageOptimization: ImageOptimizationConfig = ImageOptimizationConfig(),
    val imageQuality: ImageQualityConfig = ImageQualityConfig(),
    val downloads: Downloads = Downloads(),
    /** The "impressionConfig" section: how tile impressions are measured and sent in batches. */
    val impressionConfig: ImpressionConfig = ImpressionConfig(),
    /** The localisation cache lifetimes, from the "localisationServiceFeatures" section. */
    @SerialName("localisationServiceFeatures")
    val cacheConfig: CacheConfig = CacheConfig(),
    @SerialName("profiles")
    val profilesConfig: Profiles = Profiles(),
    /** The web page where a forgotten profile PIN is reset; empty when not configured. */
    val forgotPinUrl: String = "",
    /** The "configuration" section: the scheduled events during which config refreshes hold off. */
    val configuration: Configuration = Configuration(),
    /** The "network" section: how HTTP 429 answers of marked requests are retried. */
    @SerialName("network")
    val networkConfig: Network = Network(),
    /** How long, in milliseconds, the loading overlay waits before it shows (as the compose loader's 1.5 s). */
    val loadingViewDelayMillis: Long = 1_500L,
    /** How long, in milliseconds, a fresh asset fetch may take before its caller falls back (OkHttp's own 10 s when not configured). */
    val assetFetchTimeoutMillis: Long = 10_000L,
    /** How long, in milliseconds, a deeplinked programme or channel waits before it autoplays (0 when not configured). */
    val autoplayTimeoutMillis: Long = 0L,
    /** How long, in milliseconds, the next episode's up-next card counts down ("bingeMillisecondsBetweenEpisodes"; 0 when not configured). */
    @SerialName("bingeMillisecondsBetweenEpisodes")
    val bingeCountdownMillis: Long = 0L,
    /** The "localisation" section: the localisation used when the service cannot be reached. */
    val localisation: LocalisationConfig = LocalisationConfig(),
    /** The "backendConfig" section: the consolidated endpoints, read while ConsolidatedBackendConfig is on. */
    val backendConfig: BackendConfig = BackendConfig(),
    /** The "endpoints" section: the legacy endpoint definitions, read while ConsolidatedBackendConfig is off. */
    val endpoints: Endpoints = Endpoints(),
    /** The "multiCdn" section: how requests switch CDN when ClientBackendSwitchingEnabled is on. */
    @SerialName("multiCdn")
    val multiCdnConfig: MultiCdnConfig = MultiCdnConfig(),
    /** The client the request signatures name (their "client"); from the settings, empty when none. */
    val appId: String = "",
    /** The signing version the request signatures name; from the settings, empty when none. */
    val version: String = "",
    /** The lowest app version code that may run; an older app must update first (0 when not configured). */
    @SerialName("minimumVersion")
    val forceUpdateMinimumVersion: Long = 0L,
    /** The "appUpdate" section: where an update is offered on partner devices. */
    val appUpdate: AppUpdate = AppUpdate(),
    /** The "browse" section: the browse database clean-up interval, the pull-to-refresh cooldown and the fast rail refresh cooldown. */
    val browse: Browse = Browse(),
    /** How often the vertical video database is cleaned up. */
    val cleanupConfig: CleanupConfig = CleanupConfig(),
    /** The "bootstrapService" section: how long the bootstrap resources stay cached. */
    @SerialName("bootstrapService")
    val bootstrapResourcesCachedConfig: BootstrapService = BootstrapService(),
    /** The "castSize" section: how many cast names the live event and programme heroes show. */
    @SerialName("castSize")
    val castLimits: CastSize = CastSize(),
    /** The details page's video-quality badge images (empty when not configured). */
    val contentMetadata: ContentMetadata2 = ContentMetadata2(),
    /** The image a details-page tile shows when it has no artwork (empty when not configured). */
    val tileFallbackBackgroundImage: TileFallbackBackgroundImage = TileFallbackBackgroundImage(),
    /** The account segments whose entitlements are refreshed. */
    val entitlementsRefreshConfig: EntitlementsRefresh = EntitlementsRefresh(),
    /** The "billing" section: the billing partner's addresses. */
    val billing: Billing = Billing(),
    /** How many hours ahead of now the channel guide is read while PVR is on (0 when not configured). */
    val pvrHours: Int = 0,
    /** The window, in seconds, within which the PDP's threshold counter counts its events (5 s when not configured). */
    @SerialName("pdpEpisodesPaginationThresholdInSeconds")
    val pdpEpisodesPaginationThreshold: Long = 5L,
    /** The "sasQueries" section: the GraphQL query texts sent to the SAS service. */
    val sasQueries: SasQueries = SasQueries(),
    /** How many days ahead an availability badge stays shown (0 when not configured). */
    @SerialName("contentAvailabilityMaxLimit")
    val persistentBadgeDays: Int = 0,
    /** The same for content in its free-to-premium offer. */
    @SerialName("contentAvailabilityMaxLimitFreeOffer")
    val freeToPremiumPersistentBadgeDays: Int = 0,
    /** The shortest time to expiry, in minutes, an expiry badge shows (0 when not configured). */
    @SerialName("minExpirationDisplayTimeInMinutes")
    val notPersistentBadgeMinutes: Long = 0L,
    /** The same for content in its free-to-premium offer. */
    @SerialName("minExpirationDisplayTimeInMinutesFreeOffer")
    val freeToPremiumNotPersistentBadgeMinutes: Long = 0L,
    @SerialName("forceLoadParameters")
    val forceLoad: ForceLoad = ForceLoad(),
    /** The "widgets" section: the static plans-and-payments widget. */
    val widgets: Widgets = Widgets(),
    /** The "myStuff" section: the widget page of the empty My Stuff screen's background. */
    val myStuff: MyStuff = MyStuff(),
    /** The "location" section: how long a location request may take and how long a saved location stays valid. */
    val location: Location = Location(),
    /** The devices whose StrongBox is not used for keys; none when not configured. */
    @SerialName("strongBoxBlackList")
    val strongBoxExcludedDevices: List<StrongBoxDevice> = emptyList(),
    /** When, in epoch seconds, the TalviTia migration notification stops being shown (0, never shown, when not configured). */
    val talviTiaMigrationNotificationStartDate: Long = 0L,
    /** The "consentConfig" section: the consent SDK's group ids by tracking partner. */
    val consentConfig: ConsentConfig = ConsentConfig(),
    /** Configured values by key, read by the templates; none when not configured. */
    val configEntries: List<ConfigEntry> = emptyList(),
    /** The "player" section: the advert disclaimer. */
    val player: Player = Player(),
    /** The "velletixLive" section: how long the support widget stays cached. */
    val velletixLive: VelletixLive = VelletixLive(),
    /** The "gameJwtToken" section: how early the games' login token is refreshed before it expires. */
    val gameJwtToken: GameJwtToken = GameJwtToken(),
    /** The "otaPlaybackConfig" section: how long a player may take to start. */
    val otaPlaybackConfig: OtaPlaybackConfig = OtaPlaybackConfig(),
    /** The "channel" section: how many assets the channels request asks for per channel. */
    val channel: Channel = Channel(),
    /** The "veldeTro" section: the sign-in roadblock keys by device kind. */
    val veldeTro: VeldeTro = VeldeTro(),
    /** The video platform's (OVP) base address, also where playback tokens are asked for; empty when not configured. */
    val baseUrl: String = "",
    /** The web page where a signed-in user closes their account (settings' account closure); empty when not configured. */
    val deleteAccountUrl: String = "",
    /** The "contentUrls" section: the catalogue's asset addresses (scheme, host, atom and SLE paths) for the player. */
    val contentUrls: ContentUrls = ContentUrls(),
    /** The "languageConfig" section: the player's language groups and language codes; none when not configured. */
    val languageConfig: LanguageConfig = LanguageConfig(),
    /** The "videoQualities" section: the streaming quality cappings offered; none when not configured. */
    val videoQualities: List<VideoQualityCapping> = emptyList(),
    /** The "downloadQualityOptions" section: the download qualities offered (label keys, bit rate, default, type); none when not configured. */
    val downloadQualityOptions: List<DownloadQualityOption> = emptyList(),
    /** The "dataCaptureConfig" section: the first-party data capture's sign-up form (none when not configured). */
    val dataCaptureConfig: DataCaptureConfig = DataCaptureConfig(),
    /** The "myAccount" section: which submenu of the account menu holds the settings items. */
    val myAccount: MyAccount = MyAccount(),
    /** The "tokenConfig" section: how long the player waits for a playback token. */
    @SerialName("tokenConfig") val token: TokenConfig = TokenConfig(),
    /** The "inAppNotifications" section: how long a timed in-app notification shows. */
    val inAppNotifications: InAppNotifications = InAppNotifications(),
    /** The "analyticsConfig" section: how often the player samples its analytics events. */
    val analyticsConfig: AnalyticsConfig = AnalyticsConfig(),
    /** The native advertising (VAC) endpoint; none when not configured. */
    val nativeAdvertisingEndpoint: String? = null,
    /** The "emailVerification" section: how long the email verification notices stay on screen. */
    val emailVerification: EmailVerification = EmailVerification(),
    /** The "notificationConfig" section: how long the profile (persona) prompts stay on screen. */
    val notificationConfig: NotificationConfig = NotificationConfig(),
    /** The "features" section: the concurrency error template's config slugs and the rating logos' widget slug. */
    val features: Features = Features(),
    /** The "search" section: the search page's id. */
    val search: Search = Search(),
    /** The persona integration whose obfuscated id a personalised search sends; none when not configured. */
    val currentPersonaId: String? = null,
    /** Badge image the interactive schedule's medal-event tiles show; blank when none is configured. */
    val fenleViaImageUrl: String = "",
    /** The content experience features in the order the velletix flow prefers them; none when not configured. */
    val contentExperienceHierarchy: List<String> = emptyList(),
    /** How long, in milliseconds, a live event's tile may take to refresh before it opens (0 when not configured). */
    val refreshTimeoutMillis: Long = 0L,
    /** The channels' order, by provider variant id, that a live event's variants follow. */
    @SerialName("channelOrder")
    val channelOrderValue: List<String> = emptyList(),
    /** The "account" section: where an account on hold is managed, the verification email's context. */
    val account: Account = Account(),
    /** The "resetPassword" section: the address the forgot-password form is fetched for; empty when not configured. */
    val resetPassword: ResetPassword = ResetPassword(),
    /** The sign-up form's marketing opt-in field targets; none when not configured (every checkbox is one). */
    val marketingOptInIds: List<String> = emptyList(),
    /** The "auth" section: the partial-account finalization form's fields (belriLio); none when not configured. */
    val auth: Auth = Auth(),
    /** The "sports" section: each consent league's season start; none when not configured. */
    val sports: Sports = Sports(),
    /** The key of the account's service (plan) the public profile reads; every key matches when not configured. */
    val planFilter: String = "",
    /** The "adobe" section: the Adobe Edge namespace and configuration; empty when not configured. */
    val adobe: Adobe = Adobe(),
    /** The "configResponse" section: the player session settings; the player SDK's defaults when not configured. */
    val configResponse: ConfigResponse = ConfigResponse(),
    /** The "paywall" section: the paywall template's page (the player's paywall); no slug when not configured. */
    val paywall: TemplatePageConfig = TemplatePageConfig(),
    /** The "roadblockConfig" section: the no-access roadblock template's page; no slug when not configured. */
    val roadblockConfig: TemplatePageConfig = TemplatePageConfig(),
    /** The "sessionConfig" section: the legacy player's session options; the player SDK's defaults when not configured. */
    val sessionConfig: SessionConfig = SessionConfig(),
    /** The "brandConfig" section: the sub-brand named in playback analytics; none when not configured. */
    val brandConfig: BrandConfig = BrandConfig(),
    /** The "clientConfig" section: the sign-in continuation address and its client ids; empty when not configured. */
    val clientConfig: ClientConfig = ClientConfig(),
    /** The "startup" section: the template pages start-up opens instead of the app; empty when not configured. */
    val startup: Startup = Startup(),
    /** The "templates" section: the template pages the legacy template screen's navigator opens (learn more, service unavailable, free-tier roadblock); empty when not configured. */
    val templates: Templates = Templates(),
    /** The "postAuthentication" section: the free-tier roadblock's template slug; empty when not configured. */
    val postAuthentication: PostAuthentication = PostAuthentication(),
    /** The "hbaConfig" section: the home-based authentication's registered domain and token retries; empty when not configured. */
    val hbaConfig: HbaConfig = HbaConfig(),
    /** How long, in seconds, an HBA sign-in stays valid before it is checked again (0, at once, when not configured). */
    @SerialName("hbaTtl")
    val hbaTtlSeconds: Long = 0L,
    /**
     * The "personas" section: the profiles offered when the persona list cannot be fetched, and the HTTP codes
     * shown as errors instead; none when not configured (the built-in adult and kids profiles, every code falls back).
     */
    val personas: FallbackOptions? = null,
    /** The "upsellSettings" section: the tiered free-tier roadblock's reset rules and tiers; no tier when not configured. */
    val upsellSettings: UpsellSettings = UpsellSettings(),
    /** The "roadblockSettings" section: the free-tier roadblock's app-start and day intervals (0 when not configured). */
    val roadblockSettings: RoadblockSettings = RoadblockSettings(),
    /** The "mparticleKeys" section: the text sent to mParticle for each tracking key, by the key's name; empty when not configured. */
    val mparticleKeys: Map<String, String> = emptyMap(),
    /** The lowest critic or fan score, in percent, rated fresh (0 when not configured). */
    @SerialName("rottenTomatoesFreshMinimumValue")
    val freshRatingThresholdValue: Int = 0,
    /** The lowest score, in percent, shown with the rating (0 when not configured). */
    @SerialName("minRatingPercentageValue")
    val ratingOpinionThresholdValue: Int = 0,
    /** The default for a skip marker the asset does not give (the legacy asset adapters' maxRating); 0 when not configured. */
    val maxRating: Int = 0,
    /** The short-form content types tagged as previews on the details page; none when not configured. */
    val previewTypes: List<String> = emptyList(),
    /** The short-form content types tagged as clips on the details page; none when not configured. */
    val clipTypes: List<String> = emptyList(),
    /** The "immersive" section: the immersive entry screen's template and fallback slugs by screen size; empty when not configured. */
    val immersive: Immersive = Immersive(),
    /** The "interstitialConfirmation" section: the purchase confirmation widget's slug by screen size; empty when not configured. */
    val interstitialConfirmation: InterstitialConfirmation = InterstitialConfirmation(),
    /** The "remoteConfig" section: the learn-more page that the immersive entry screen opens; empty when not configured. */
    val remoteConfig: RemoteConfig = RemoteConfig(),
    /** The plan cards' template slugs that the products cards endpoint is asked for, a slug a page. */
    val pricesConfig: PricesConfig = PricesConfig(),
    /** The upsell screens' fallback background image widget. */
    val paywallConfig: PaywallConfig = PaywallConfig(),
    /** The "configKeys" section: the legacy collection adapters' four base paths (prefix, path and each entry's key); empty when not configured. */
    val configKeys: ConfigKeys = ConfigKeys(),
    /** How often, in seconds, the player saves the playing item's bookmark ("bookmarkPulseSeconds"; 30 s when not configured). */
    @SerialName("bookmarkPulseSeconds")
    val bookmarksPulsePeriodInSeconds: Long = 30L,
    /** The details page's share links' Kochava smart-link ids, per build type (empty when not configured). */
    val pdpSocialSharing: PdpSocialSharing = PdpSocialSharing(),
) {
    fun immersive(): Immersive = immersive

    /** The "pdpSocialSharing" section: the smart-link id of debug and of release builds. */
    @Serializable
    data class PdpSocialSharing(
        val debug: PdpSocialSharingId = PdpSocialSharingId(),
        val release: PdpSocialSharingId = PdpSocialSharingId(),
    ) {
        @Serializable
        data class PdpSocialSharingId(val id: String = "")
    }

    /** A channel's call-to-action notice. */
    object Cta {
        /** The notice's background image, wide (16x9, landscape) and square (1x1, portrait). */
        @Serializable
        data class CtaBackgrounds(val url16x9: String, val url1x1: String)
    }

    /** The interstitial confirmation widget (the plan picker's purchase confirmation): its template slug by screen size. */
    @Serializable
    data class InterstitialConfirmation(val widget: Widget = Widget()) {
        @Serializable
        data class Widget(val slugByScreenSize: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs())
    }

    /** The immersive entry widget's slugs: each request names a template slug and the immersive slug it falls back to. */
    @Serializable
    data class Immersive(
        val slugs: Slugs = Slugs(),
    ) {
        fun slugs(): Slugs = slugs

        @Serializable
        data class Slugs(
            val catalogTemplateSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val catalogImmersiveSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val offersTemplateSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val offersImmersiveSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val refreshPlansTemplateSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val refreshPlansImmersiveSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val restorePurchasesTemplateSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val restorePurchasesImmersiveSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val storePlansTemplateSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val clearCacheTemplateSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
            val clearCacheImmersiveSlug: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
        ) {
            fun catalogTemplateSlug() = catalogTemplateSlug
            fun catalogImmersiveSlug() = catalogImmersiveSlug
            fun offersTemplateSlug() = offersTemplateSlug
            fun offersImmersiveSlug() = offersImmersiveSlug
            fun refreshPlansTemplateSlug() = refreshPlansTemplateSlug
            fun refreshPlansImmersiveSlug() = refreshPlansImmersiveSlug
            fun restorePurchasesTemplateSlug() = restorePurchasesTemplateSlug
            fun restorePurchasesImmersiveSlug() = restorePurchasesImmersiveSlug
            fun storePlansTemplateSlug() = storePlansTemplateSlug
            fun clearCacheTemplateSlug() = clearCacheTemplateSlug
            fun clearCacheImmersiveSlug() = clearCacheImmersiveSlug
        }
    }

    fun pricesConfig(): PricesConfig = pricesConfig

    /** The products cards' template slugs, by the page that shows them; empty when not configured. */
    @Serializable
    data class PricesConfig(
        val cards: Cards = Cards(),
    ) {
        fun cards(): Cards = cards

        @Serializable
        data class Cards(
            val cardsPaywallTemplate: String = "",
            val cardsIxviRixTemplate: String = "",
            val cardsIxviRixTemplateA: String = "",
            val cardsMyAccountTemplate: String = "",
            val cardsMyAccountDirectIspTemplate: String = "",
            val cardsMyAccountRSNTemplate: String = "",
            val cardsAddOnPickerTemplate: String = "",
            val cardsAddOnPickerTemplateWithDowngrade: String = "",
            val cardsAddOnReadOnlyPickerTemplate: String = "",
        ) {
            fun cardsPaywallTemplate(): String = cardsPaywallTemplate
            fun cardsIxviRixTemplate(): String = cardsIxviRixTemplate
            fun cardsIxviRixTemplateA(): String = cardsIxviRixTemplateA
            fun cardsMyAccountTemplate(): String = cardsMyAccountTemplate
            fun cardsMyAccountDirectIspTemplate(): String = cardsMyAccountDirectIspTemplate
            fun cardsMyAccountRSNTemplate(): String = cardsMyAccountRSNTemplate
            fun cardsAddOnPickerTemplate(): String = cardsAddOnPickerTemplate
            fun cardsAddOnPickerTemplateWithDowngrade(): String = cardsAddOnPickerTemplateWithDowngrade
            fun cardsAddOnReadOnlyPickerTemplate(): String = cardsAddOnReadOnlyPickerTemplate
        }
    }

    /** The slug of the widget that gives the upsell screens' fallback background image; empty when not configured. */
    @Serializable
    data class PaywallConfig(
        val upsellConfig: UpsellConfig = UpsellConfig(),
    ) {
        @Serializable
        data class UpsellConfig(
            val fallbackImageConfig: FallbackImageConfig = FallbackImageConfig(),
        )

        @Serializable
        data class FallbackImageConfig(
            val storeKey: String = "",
        )
    }

    /** The learn-more page's address. */
    @Serializable
    data class RemoteConfig(
        val learnMore: LearnMore = LearnMore(),
    ) {
        @Serializable
        data class LearnMore(
            val url: String = "",
        )
    }
    /** The channel order that a live event's provider variants are sorted by. */
    fun getChannelOrder(): List<String> = channelOrderValue

    fun getTokenConfig(): TokenConfig = token

    fun freshRatingThreshold(): Int = freshRatingThresholdValue

    fun ratingOpinionThreshold(): Int = ratingOpinionThresholdValue

    fun hbaConfig(): HbaConfig = hbaConfig

    fun hbaTtl(): Duration = Duration.ofSeconds(hbaTtlSeconds)

    /**
     * The fallback profiles (name, PIN, whether playback resumes) and whether their autoplay is silent; a failed
     * persona fetch whose HTTP code is in [handledErrorCodes] is shown as an error instead.
     */
    @Serializable
    data class FallbackOptions(
        val handledErrorCodes: List<Int> = emptyList(),
        val adultProfile: FallbackProfile = FallbackProfile(displayName = "Adult Profile"),
        val kidsProfile: FallbackProfile = FallbackProfile(displayName = "Kids Profile"),
        val silentAutoPlay: Boolean = false,
    ) {
        fun adultProfile(): FallbackProfile = adultProfile

        fun kidsProfile(): FallbackProfile = kidsProfile

        fun silentAutoPlay(): Boolean = silentAutoPlay

        @Serializable
        data class FallbackProfile(
            val displayName: String = "",
            val pin: String? = null,
            val resumeFromLastPosition: Boolean = false,
        ) {
            fun displayName(): String = displayName

            fun pin(): String? = pin

            fun resumeFromLastPosition(): Boolean = resumeFromLastPosition
        }
    }

    /**
     * The domain sent as the HBA token request's client id, and how a failed token request is
     * retried: up to [RetryConfig.maxRetries] more times, [RetryConfig.retryDelay] seconds apart, for
     * the HTTP codes in [RetryConfig.retryCodes] (no retry when not configured).
     */
    @Serializable
    data class HbaConfig(
        val registeredDomain: String = "",
        val retryConfig: RetryConfig = RetryConfig(),
        // The page that the signed-in notice's "learn more" opens; empty when unset.
        val learnMoreUrl: String = "",
    ) {
        fun retryConfig(): RetryConfig = retryConfig

        @Serializable
        data class RetryConfig(
            val maxRetries: Int = 0,
            val retryDelay: Long = 0L,
            val retryCodes: List<Int> = emptyList(),
        )
    }

    /**
     * The settings submenu is the account menu's submenu whose lowercased alias equals
     * [SettingsMenuAlias.mapping].
     */
    @Serializable
    data class MyAccount(
        @SerialName("settingsMenuAlias") val settingsMenu: SettingsMenuAlias = SettingsMenuAlias(),
    ) {
        fun settingsMenuAlias(): SettingsMenuAlias = settingsMenu

        @Serializable
        data class SettingsMenuAlias(
            val mapping: String = "settings",
        )
    }

    /** The default time, in seconds, that a timed in-app notification shows (the settings' 5 when not configured). */
    @Serializable
    data class InAppNotifications(
        @SerialName("defaultNotificationTimeout") val timeoutSeconds: Int = 5,
    )

    /** The token wait in milliseconds; 0 or below (the default) leaves the player's own default. */
    @Serializable
    data class TokenConfig(
        val timeoutMillis: Long = 0L,
    ) {
        fun getTimeout(): Duration = Duration.ofMillis(timeoutMillis)
    }

    fun analyticsConfig(): AnalyticsConfig = analyticsConfig

    /**
     * The namespace the app's Adobe Edge events put their context data under, and the Edge
     * configuration the player's Adobe media add-on is given; both empty when not configured.
     */
    /**
     * The player session settings the session options are built from (the settings model
     * `Configurations.CoreVideo` holds the same settings under its own names). Unset values keep the
     * player SDK's defaults; names match the SDK's enum entries exactly.
     */
    @Serializable
    data class BrandConfig(
        val subBrand: String? = null,
    )

    fun sports(): Sports = sports

    /**
     * The leagues whose sports consent is asked again each season: [League.configKey] names the
     * league (as `SportsLeague.configKey`), [League.leagueId] its season start as "MM/dd".
     */
    @Serializable
    data class Sports(
        val leagues: List<League> = emptyList(),
    ) {
        fun leagues(): List<League> = leagues

        @Serializable
        data class League(
            val configKey: String = "",
            val leagueId: String = "",
        )
    }

    fun startup(): Startup = startup

    /**
     * The tiered free-tier roadblock: a new block starts after [resetAppStarts] app starts or [resetLastViewAge]
     * days since the last view; within a block the first tier whose view-count threshold is above the views
     * seen sets the app-start and day limits and the template label.
     */
    @Serializable
    data class UpsellSettings(
        val resetAppStarts: Int = 0,
        val resetLastViewAge: Int = 0,
        val tierLevels: List<UpsellTierLevel> = emptyList(),
    ) {
        @Serializable
        data class UpsellTierLevel(
            val viewCountThreshold: Int = 0,
            val appStartsLimit: Int = 0,
            val daysLimit: Long = 0L,
            val label: String = "",
        )
    }

    /** The free-tier roadblock's interval: shown again after this many app starts or days since it was last shown. */
    @Serializable
    data class RoadblockSettings(
        val appStartsThreshold: Int = 0,
        val daysThreshold: Int = 0,
    )

    /** The free-tier roadblock's template slug (postAuthentication.freeTierRoadblock.slug); empty when not configured. */
    @Serializable
    data class PostAuthentication(
        val freeTierRoadblock: FreeTierRoadblock = FreeTierRoadblock(),
    ) {
        @Serializable
        data class FreeTierRoadblock(
            val slug: String = "",
        )
    }

    /**
     * The template page slugs start-up opens: when the localisation service is unavailable, when
     * a subscription on hold must fix its billing (with the same partner or another); empty when
     * not configured.
     */
    /** The template page slugs of the "templates" section; empty when not configured. */
    @Serializable
    data class Templates(
        val slugs: Slugs = Slugs(),
    ) {
        @Serializable
        data class Slugs(
            val learnMore: String = "",
            val serviceUnavailable: String = "",
            val freeTierRoadblock: String = "",
        )
    }

    @Serializable
    data class Startup(
        val templates: Templates = Templates(),
    ) {
        fun templates(): Templates = templates

        @Serializable
        data class Templates(
            val localisationUnavailable: String = "",
            val fixBilling: String = "",
            val fixBillingSamePartner: String = "",
        ) {
            fun localisationUnavailable(): String = localisationUnavailable

            fun fixBilling(): String = fixBilling

            fun fixBillingSamePartner(): String = fixBillingSamePartner
        }
    }

    /**
     * The sign-in continuation address: [template] with its "{clientId}" replaced by the phone's or
     * the tablet's client id.
     */
    @Serializable
    data class ClientConfig(
        val template: String = "",
        val clientIds: ClientIds = ClientIds(),
    ) {
        @Serializable
        data class ClientIds(
            val phone: String = "",
            val tablet: String = "",
        )
    }

    /** A template screen's page, by its slug. */
    @Serializable
    data class TemplatePageConfig(
        val page: Page = Page(),
        /** The paywall's products page (PaywallApi's productsPaywall); no slug when not configured. */
        val products: Page = Page(),
    ) {
        @Serializable
        data class Page(
            val slug: String? = null,
        )
    }

    /** The legacy player's session settings (read by its session options factory). */
    @Serializable
    data class SessionConfig(
        val startingBitRate: Int? = null,
        val bufferSettings: BufferSettings = BufferSettings(),
        val captionSettings: CaptionSettings = CaptionSettings(),
        val bookmarkSettings: BookmarkSettings = BookmarkSettings(),
        val adaptiveBitrateStrategy: String? = null,
        val supportedColorSpaces: List<String> = emptyList(),
        val experimentalFeatures: List<String> = emptyList(),
    ) {
        /** The initial buffer per playback type, in seconds; the type's default when unset. */
        @Serializable
        data class BufferSettings(
            val vod: Int? = null,
            val linear: Int? = null,
            val singleLiveEvent: Int? = null,
            val fullEventReplay: Int? = null,
            val clip: Int? = null,
            val preview: Int? = null,
            val download: Int? = null,
            val verticalClip: Int? = null,
        )

        @Serializable
        data class CaptionSettings(
            val preferredVodSubtitleType: String = "",
        )

        /** The DVR window rule's name for linear channels and single live events. */
        @Serializable
        data class BookmarkSettings(
            val linearMode: String = "",
            val singleLiveEventMode: String = "",
        )
    }

    @Serializable
    data class ConfigResponse(
        val startingBitRate: Int? = null,
        val preferredSubtitleType: String = "",
        val maxBitrates: BitrateConfig = BitrateConfig(),
        val dvrWindowModeConfig: DvrWindowModeConfig = DvrWindowModeConfig(),
        val elteRo: ElteRo = ElteRo(),
        val decoderNames: List<String> = emptyList(),
        val audioFormats: List<String>? = null,
        val sessionType: String? = null,
        val videoConfig: VideoConfig = VideoConfig(),
        val vpfRetryTimeoutMs: Long? = null,
    ) {
        /** The highest bitrate per playback type; no cap for a type left unset. */
        @Serializable
        data class BitrateConfig(
            val download: Int? = null,
            val linear: Int? = null,
            val vod: Int? = null,
            val singleLiveEvent: Int? = null,
            val fullEventReplay: Int? = null,
            val clip: Int? = null,
            val preview: Int? = null,
            val verticalClip: Int? = null,
        )

        /** The DVR window mode names for live streams; a blank name is the default mode. */
        @Serializable
        data class DvrWindowModeConfig(
            val singleLiveEventMode: String = "",
            val linearMode: String = "",
        )

        @Serializable
        data class ElteRo(
            val enabled: Boolean = true,
            val bufferingEventDelayMs: Long = 3000,
        )

        /** The colour spaces honoured with and without 4K; both the SDK's default list when not configured. */
        @Serializable
        data class VideoConfig(
            val uhdColorSpaces: List<String> = listOf("HDR10", "DolbyVision", "SDR"),
            val hdColorSpaces: List<String> = listOf("HDR10", "DolbyVision", "SDR"),
        )
    }

    @Serializable
    data class Adobe(
        val namespace: String = "",
        val edgeConfig: String = "",
    )

    /** The player's analytics events are sampled every [samplingMillis] milliseconds (20 s when not configured). */
    @Serializable
    data class AnalyticsConfig(
        val samplingMillis: Long = 20_000L,
    ) {
        fun value(): Long = samplingMillis
    }

    fun nativeAdvertisingEndpoint(): String? = nativeAdvertisingEndpoint

    fun forgotPinUrl(): String = forgotPinUrl

    fun getChannelsConfig(): Channel = channel

    /** At most [assetsPerChannelCapLimit] assets per channel; 0 or below (the default) sets no cap. */
    @Serializable
    data class Channel(
        val assetsPerChannelCapLimit: Int = 0,
        /** How long, in milliseconds, the channels guide waits before hiding the current programme (0 when not configured). */
        val hideCurrentProgrammeDelay: Long = 0L,
        /** How many recently watched channels the guide's recent section keeps, and for how many days. */
        val maxNumberMimeVia: Int = 3,
        val timeToLiveMimeVia: Int = 60,
    )

    /**
     * The account section: [onHold] holds the web page where an account on hold is managed,
     * [verificationEmail] the context URL and service name a resent verification email carries.
     */
    @Serializable
    data class Account(
        val onHold: OnHold = OnHold(),
        val verificationEmail: VerificationEmail = VerificationEmail(),
        val links: Links = Links(),
    ) {
        /** The account's web pages: where a plan billed by a partner is fixed (empty when not configured). */
        @Serializable
        data class Links(
            val partnerBilling: String = "",
        )

        /** Empty strings when not configured. */
        @Serializable
        data class VerificationEmail(
            val contextUrl: String = "",
            val serviceName: String = "",
        )

        /** The page an account on hold is sent to; empty when not configured. */
        @Serializable
        data class OnHold(
            val manageUrl: String = "",
        )

        /** A profile form: sections of fields, each with its name, label key, input types and whether it is required. */
        @Serializable
        data class Profile(
            val sections: List<Section> = emptyList(),
        ) {
            @Serializable
            data class Section(
                val items: List<Item> = emptyList(),
            )

            @Serializable
            data class Item(
                val fieldName: String = "",
                val labelKey: String? = null,
                val types: List<String> = emptyList(),
                val isRequired: Boolean = false,
            )
        }
    }

    fun resetPassword(): ResetPassword = resetPassword

    fun auth(): Auth = auth

    /** The partial-account finalization form (belriLio): its sections of fields, in the order shown. */
    @Serializable
    data class Auth(
        val belriLio: Account.Profile = Account.Profile(),
        /** The OAuth2 authorize address of the games' token call; empty when not configured. */
        val authorizeUrl: String = "",
        /** The template shown when the identifier form's territory is not served; no slug when not configured. */
        val territoryError: TerritoryError = TerritoryError(),
    ) {
        fun belriLio(): Account.Profile = belriLio

        fun territoryError(): TerritoryError = territoryError

        @Serializable
        data class TerritoryError(val slug: String = "") {
            fun slug(): String = slug
        }
    }

    fun widgets(): Widgets = widgets

    fun myStuff(): MyStuff = myStuff

    @Serializable
    data class MyStuff(
        val emptyState: EmptyState = EmptyState(),
    ) {
        fun emptyState(): EmptyState = emptyState

        /** The slug of the empty My Stuff widget; empty when not configured. */
        @Serializable
        data class EmptyState(
            val widgetPage: String = "",
        ) {
            fun widgetPage(): String = widgetPage
        }
    }

    /** The reset-password page address sent with the forgot-password form request; empty when not configured. */
    @Serializable
    data class ResetPassword(
        val resetPasswordUrl: String = "",
    ) {
        fun resetPasswordUrl(): String = resetPasswordUrl
    }

    fun velletixLive(): VelletixLive = velletixLive

    fun gameJwtToken(): GameJwtToken = gameJwtToken

    /** The games' login token is refreshed [refreshThresholdSeconds] before it expires (0 when not configured: at expiry). */
    @Serializable
    data class GameJwtToken(
        val refreshThresholdSeconds: Long = 0L,
    ) {
        fun refreshThreshold(): Duration = Duration.ofSeconds(refreshThresholdSeconds)
    }

    fun otaPlaybackConfig(): OtaPlaybackConfig = otaPlaybackConfig

    @Serializable
    data class OtaPlaybackConfig(
        val timeouts: Timeouts = Timeouts(),
    ) {
        fun timeouts(): Timeouts = timeouts

        /** A player that has not started [playbackStartTimeout] after it was asked to counts as failed (0 when not configured). */
        @Serializable
        data class Timeouts(
            val playbackStartTimeout: Long = 0L,
        ) {
            fun playbackStartTimeout(): Long = playbackStartTimeout
        }
    }

    @Serializable
    data class VelletixLive(
        val supportWidgetCache: SupportWidgetCache = SupportWidgetCache(),
        /** The slug of the support widget that maps genres to logos (none when not configured). */
        val supportWidgetSlug: String? = null,
        /** The relationship name of the related asset that plays in the in-app PiP. */
        val pipRelationsName: String = "",
        /** The header title when the event has no genre title. */
        val defaultAltText: String = "",
        /** How long a failed item waits before it is restarted. */
        val retryDelayMillis: Long = 0L,
        /** Content experience ids, most preferred first. */
        val contentExperiencePriority: List<String> = emptyList(),
        val retry: Retry = Retry(),
        val pictureInPicture: PictureInPicture = PictureInPicture(),
    ) {
        fun supportWidgetCache(): SupportWidgetCache = supportWidgetCache

        fun retry(): Retry = retry

        fun pictureInPicture(): PictureInPicture = pictureInPicture

        /** An item is disabled after [maxRetries] failed retries and enabled again [reEnableDelaySeconds] later. */
        @Serializable
        data class Retry(
            val maxRetries: Int = 0,
            val reEnableDelaySeconds: Long = 0L,
        ) {
            fun maxRetries(): Int = maxRetries

            fun reEnableDelaySeconds(): Long = reEnableDelaySeconds
        }

        /** The bitrate cap of the in-app PiP player. */
        @Serializable
        data class PictureInPicture(
            val maxBitrate: Int = 0,
        ) {
            fun maxBitrate(): Int = maxBitrate
        }

        /** The support widget stays cached for [ttlDays] days (0, fetched again each time, when not configured). */
        @Serializable
        data class SupportWidgetCache(
            val ttlDays: Int = 0,
        ) {
            fun ttlDays(): Int = ttlDays
        }
    }

    fun veldeTro(): VeldeTro = veldeTro

    @Serializable
    data class VeldeTro(
        val signIn: SignIn = SignIn(),
    ) {
        fun signIn(): SignIn = signIn

        @Serializable
        data class SignIn(
            val roadblock: Roadblock = Roadblock(),
        ) {
            fun roadblock(): Roadblock = roadblock

            /** The roadblock key sent for phones and for every other device (empty when not configured). */
            @Serializable
            data class Roadblock(
                val phone: String = "",
                val otherDevice: String = "",
            ) {
                fun phone(): String = phone

                fun otherDevice(): String = otherDevice
            }
        }
    }

    fun features(): Features = features

    @Serializable
    data class Features(
        val concurrency: Concurrency = Concurrency(),
        val belleRo: BelleRo = BelleRo(),
        val roadblock: Roadblock = Roadblock(),
        val viewingPins: ViewingPins = ViewingPins(),
    ) {
        /** The account viewing PIN step's template config slugs, for phones and for tablets (empty when not configured). */
        @Serializable
        data class ViewingPins(val endpoint: Endpoint = Endpoint()) {
            fun endpoint(): Endpoint = endpoint

            @Serializable
            data class Endpoint(val phone: String = "", val tablet: String = "") {
                fun phone(): String = phone

                fun tablet(): String = tablet
            }
        }

        fun viewingPins(): ViewingPins = viewingPins

        /**
         * The no-access roadblock's clip page slug, its offers template slug and its sectioned offers
         * template's slugs by screen size (empty when not configured).
         */
        @Serializable
        data class Roadblock(
            val slug: String = "",
            val offersTemplateSlug: String = "",
            val braviLor: Template = Template(),
        ) {
            @Serializable
            data class Template(
                val phone: String = "",
                val tablet: String = "",
            )
        }

        fun concurrency(): Concurrency = concurrency

        fun belleRo(): BelleRo = belleRo

        /** The rating logos' widget slug (empty when not configured). */
        @Serializable
        data class BelleRo(
            val widgetKey: String = "",
        ) {
            fun widgetKey(): String = widgetKey
        }

        @Serializable
        data class Concurrency(
            val template: TemplateType.ConfigSlugs = TemplateType.ConfigSlugs(),
        ) {
            fun template(): TemplateType.ConfigSlugs = template
        }
    }

    /**
     * The search page's id (empty when not configured), the entity types a search asks for and how
     * many results it asks for.
     */
    @Serializable
    data class Search(
        val pageId: String = "",
        val entityTypes: List<String> = emptyList(),
        val limit: Int = 40,
        val fallbackBackgroundImageUrl: String = "",
    )

    object TemplateType {
        /** A template's config slug for phones and for larger screens (empty when not configured). */
        @Serializable
        data class ConfigSlugs(
            val phone: String = "",
            val largeScreen: String = "",
        ) {
            fun phone(): String = phone

            fun largeScreen(): String = largeScreen
        }
    }

    /** The ads disclaimer is configured in the "player" section. */
    fun adsConfig(): Player = player

    fun configKeys(): ConfigKeys = configKeys

    @Serializable
    data class ConfigKeys(
        val prefix: String = "",
        val path: String = "",
        val firstEntry: Entry = Entry(),
        val secondEntry: Entry = Entry(),
        val thirdEntry: Entry = Entry(),
        val fourthEntry: Entry = Entry(),
    ) {
        fun prefix(): String = prefix
        fun path(): String = path
        fun firstEntry(): Entry = firstEntry
        fun secondEntry(): Entry = secondEntry
        fun thirdEntry(): Entry = thirdEntry
        fun fourthEntry(): Entry = fourthEntry

        @Serializable
        data class Entry(val key: String = "") {
            fun key(): String = key
        }
    }

    /** The player settings are the "player" section too. */
    fun playerConfig(): Player = player

    @Serializable
    data class Player(
        val adDisclaimer: AdDisclaimer = AdDisclaimer(),
        /** Content seconds after a fully watched ad break during which a seek enforces no break (300 when not configured). */
        val adBreakThresholdSeconds: Int = 300,
        /** Whether a seek also enforces ad breaks whose ads were already watched. */
        val ignoreWatchedAdBreaks: Boolean = false,
        /** The SSAI proxy host; empty when not configured. */
        val ssaiProxyHost: String = "",
        val vamProxyEnabled: Boolean = false,
        val drmVideoQualityCap: DrmVideoQualityCap = DrmVideoQualityCap(),
        /** The player's remote configuration host; none when not configured. */
        val remoteConfigUrl: String? = null,
        /** How the player prefetches the next item; ads are not prefetched when not configured. */
        val prefetchConfig: PrefetchConfig = PrefetchConfig(),
        /** The CDN provider playback retries go through; none (blank) when not configured. */
        val cdnProvider: String = "",
        /** The window size classes (by name, any case) whose windows the player treats as excluded; none when not configured. */
        val excludedWindowSizes: List<String> = emptyList(),
    ) {
        fun disclaimer(): AdDisclaimer = adDisclaimer

        fun excludedWindowSizes(): List<String> = excludedWindowSizes

        fun adBreakThreshold(): Int = adBreakThresholdSeconds

        fun ignoreWatchedAdBreaks(): Boolean = ignoreWatchedAdBreaks

        fun ssaiProxyHost(): String = ssaiProxyHost

        fun isVamProxyEnabled(): Boolean = vamProxyEnabled

        fun drmVideoQualityCap(): DrmVideoQualityCap = drmVideoQualityCap

        fun remoteConfigUrl(): String? = remoteConfigUrl

        /** Whether a prefetched item is prefetched with its ads or stops at them. */
        @Serializable
        data class PrefetchConfig(
            val includeAds: Boolean = false,
        )

        /** The highest video lines software-secured DRM playback may use; no cap when not configured. */
        @Serializable
        data class DrmVideoQualityCap(
            val maxResolution: Int? = null,
        ) {
            fun maxResolution(): Int? = maxResolution
        }

        /** The disclaimer shown over adverts; an empty label key when not configured. */
        @Serializable
        data class AdDisclaimer(
            val advert: AdType = AdType(),
        ) {
            fun content(): AdType = advert

            @Serializable
            data class AdType(
                val labelKey: String = "",
            ) {
                fun text(): String = labelKey
            }
        }
    }

    fun consentConfig(): ConsentConfig = consentConfig

    fun configEntries(): List<ConfigEntry> = configEntries

    /** The image width ladder is the image optimization's bucket list. */
    fun ladderConfig(): ImageOptimizationConfig = imageOptimization

    /** The consent SDK's group id of each tracking partner ("adobe", ...); none when not configured. */
    @Serializable
    data class ConsentConfig(
        val groupIds: Map<String, String> = emptyMap(),
    ) {
        fun groupIds(): Map<String, String> = groupIds
    }

    /** One configured value and its key. */
    @Serializable
    data class ConfigEntry(
        val key: String,
        val value: String,
    )

    fun excludedDevices(): List<StrongBoxDevice> = strongBoxExcludedDevices

    /** The "configuration" section: the scheduled events and the refresh polling. */
    fun appConfiguration(): Configuration = configuration

    fun forceLoad(): ForceLoad = forceLoad

    /** The plans-and-payments widget is named in the "widgets" section. */
    fun plansAndPayments(): Widgets = widgets

    fun location(): Location = location

    fun locationConfig(): Location = location

    fun persistentBadgeDays(): Int = persistentBadgeDays

    fun freeToPremiumPersistentBadgeDays(): Int = freeToPremiumPersistentBadgeDays

    fun notPersistentBadgeMinutes(): Long = notPersistentBadgeMinutes

    fun freeToPremiumNotPersistentBadgeMinutes(): Long = freeToPremiumNotPersistentBadgeMinutes

    fun appUpdate(): AppUpdate = appUpdate

    fun cleanupConfig(): CleanupConfig = cleanupConfig

    /** The browse database clean-up settings live in the "browse" section. */
    val browseDatabaseCleanup: Browse
        get() = browse

    fun entitlementsRefreshConfig(): EntitlementsRefresh = entitlementsRefreshConfig

    fun billing(): Billing = billing

    fun pvrHours(): Int = pvrHours

    fun getPdpEpisodesPaginationThresholdInSeconds(): Long = pdpEpisodesPaginationThreshold

    /** The age bounds of the profile data capture, as the "profiles" section gives them. */
    val dataCapture: DataCapture
        get() = DataCapture(
            standard = profilesConfig.dataCapture,
            firstPartyAge = profilesConfig.firstPartyDataCapture,
            signUp = dataCaptureConfig.signUp,
        )

    /** The ages asked for by the standard and the first-party data capture. */
    data class DataCapture(
        val standard: AgeRange,
        val firstPartyAge: AgeRange,
        val signUp: DataCaptureConfig.SignUp? = null,
    )

    /** The first-party data capture after sign-up: its form's rows of field names, and whether it asks a post code. */
    @Serializable
    data class DataCaptureConfig(val signUp: SignUp? = null) {
        @Serializable
        data class SignUp(val form: SignUpForm? = null)

        @Serializable
        data class SignUpForm(val isPostCode: Boolean = false, val rows: List<Row> = emptyList())

        @Serializable
        data class Row(val fieldNames: List<String> = emptyList())
    }

    /** An age range, both ends included. */
    @Serializable
    data class AgeRange(
        @SerialName("minAllowedAge") val minAge: Int,
        @SerialName("maxAllowedAge") val maxAge: Int,
        /** The gender options the profiles data capture offers (its "gender" list; none when not configured). */
        @SerialName("gender") val genders: List<GenderOption> = emptyList(),
    )

    /** One gender option of the data capture: the label shown and the value sent. */
    @Serializable
    data class GenderOption(
        val label: String = "",
        val value: String = "",
    )

    /** The store address an update is offered at on partner devices; empty when not configured. */
    @Serializable
    data class AppUpdate(
        val partnerStoreUrl: String = "",
    ) {
        fun partnerStoreUrl(): String = partnerStoreUrl
    }

    /**
     * How often, in minutes, the browse database is cleaned up (daily when not configured), and
     * how long, in seconds, a page or collection may not be pulled to refresh again.
     */
    @Serializable
    data class Browse(
        @SerialName("databaseCleanupIntervalMinutes")
        val cleanupIntervalMinutes: Long = 1440L,
        @SerialName("pullToRefreshCooldownSeconds")
        val cooldownSeconds: Int = 30,
        /** How long, in seconds, a fast-refresh rail waits between refreshes when its policy names no cooldown. */
        @SerialName("fastRefreshCooldown")
        val fastRefreshCooldownSeconds: Long = 60L,
    ) {
        fun intervalInMinutes(): Long = cleanupIntervalMinutes

        fun fastRefreshCooldown(): Duration = Duration.ofSeconds(fastRefreshCooldownSeconds)
    }

    /** The vertical video database is cleaned up every [intervalMinutes] minutes (daily when not configured). */
    @Serializable
    data class CleanupConfig(
        val intervalMinutes: Long = 1440L,
    ) {
        fun intervalMinutes(): Long = intervalMinutes
    }

    /** The bootstrap resources stay cached for [cacheTtlMs] milliseconds (five minutes when not configured). */
    @Serializable
    data class BootstrapService(
        val cacheTtlMs: Long = 300_000L,
    )

    /**
     * How many cast names are shown: [defaultMax], or [increasedMax] while the increased cast size
     * is on (a null increased size keeps the default).
     */
    /** The image URL of each video-quality badge the details page shows. */
    @Serializable
    data class ContentMetadata2(
        val uhdUrl: String = "",
        val hdrUrl: String = "",
        val dolbyVisionUrl: String = "",
        val dolbyAtmosUrl: String = "",
        val dolbyVisionAtmosUrl: String = "",
    )

    /** The image a tile shows when it has no artwork. */
    @Serializable
    data class TileFallbackBackgroundImage(
        val fallbackUrl: String = "",
    )

    @Serializable
    data class CastSize(
        @SerialName("currentCastSize") val defaultMax: Int = 3,
        @SerialName("increasedCastSize") val increasedMax: Int? = 6,
    )

    /** The account segments (upper case) whose entitlements are refreshed; none when not configured. */
    @Serializable
    data class EntitlementsRefresh(
        val segments: List<String> = emptyList(),
    ) {
        fun segments(): List<String> = segments
    }

    /**
     * How long, in seconds, the persona (onboarding re-entry) notification stays on screen before it
     * times out (30 s when not configured, as the onboarding re-entry notification timeout).
     */
    @Serializable
    data class NotificationConfig(
        val personaTimeout: Long = 30L,
    )

    /**
     * How long, in seconds, the email verification reminder and the "email sent" notice stay on
     * screen, and how long the notice of a failed resend does (5 s each when not configured).
     */
    @Serializable
    data class EmailVerification(
        val notificationDurationSeconds: Long = 5L,
        val errorNotificationDurationSeconds: Long = 5L,
    ) {
        val notificationDuration: Duration
            get() = Duration.ofSeconds(notificationDurationSeconds)

        val errorNotificationDuration: Duration
            get() = Duration.ofSeconds(errorNotificationDurationSeconds)
    }

    @Serializable
    data class Billing(
        val partner: Partner = Partner(),
        val links: Links = Links(),
        val fixBillingPage: FixBillingPage = FixBillingPage(),
        /** The plan cards' template slug, and the one asked when in-app purchase is off (the default one when empty). */
        val defaultSlug: String = "",
        val fallbackSlug: String = "",
    ) {
        fun partner(): Partner = partner

        /** The template page slug that opens where the user fixes a failed payment; empty when not configured. */
        @Serializable
        data class FixBillingPage(
            val slug: String = "",
        )

        /** The store page where the user manages the subscription (to fix its payment); empty when not configured. */
        @Serializable
        data class Links(
            val manageSubscriptionUrl: String = "",
        )

        /** The billing partner's web purchase address and its default address; empty when not configured. */
        @Serializable
        data class Partner(
            val webPurchaseUrl: String = "",
            val defaultUrl: String = "",
        ) {
            fun webPurchaseUrl(): String = webPurchaseUrl

            fun defaultUrl(): String = defaultUrl
        }
    }

    /**
     * A device model (a pattern, or "all") and the API levels, both ends included, at which its
     * StrongBox is not used; a [maxVersion] of -1 leaves the range open above.
     */
    @Serializable
    data class StrongBoxDevice(
        @SerialName("model") val modelPattern: String = "",
        @SerialName("minVersionCode") val minVersion: Int = -1,
        @SerialName("maxVersionCode") val maxVersion: Int = -1,
    )

    /** The portfolio query text; empty when not configured. */
    @Serializable
    data class SasQueries(
        val portfolioQuery: String = "",
    )

    fun network(): Network = networkConfig

    fun loadingViewDelay(): Long = loadingViewDelayMillis

    /** How long a stored current persona stays fresh, with and without a PIN. */
    fun profiles(): Profiles = profilesConfig

    fun dnsOverHttps(): DnsOverHttpsConfig = dnsOverHttpsConfig

    /** The image width buckets, read by the image sizing thresholds. */
    fun thresholdConfig(): ImageOptimizationConfig = imageOptimization

    /** The image quality asked for in low bandwidth mode, per connection type. */
    fun imageQualityConfig(): ImageQualityConfig = imageQuality

    /**
     * Where DNS over HTTPS lookups go ([url]) and the resolver's own addresses ([bootstrapHosts]),
     * so its name needs no DNS lookup; empty when not configured.
     */
    @Serializable
    data class DnsOverHttpsConfig(
        val dohUrl: String = "",
        val dohBootstrapHosts: List<String> = emptyList(),
    ) {
        fun url(): String = dohUrl

        fun bootstrapHosts(): List<String> = dohBootstrapHosts
    }

    /**
     * Download settings; [maxDownloads] is how many downloads the player SDK runs at once (1, the
     * SDK's own default, when not configured).
     */
    /**
     * Tile impressions: a tile counts once at least [minVisiblePercent] of it stays on screen for
     * [durationToKeepThumbnailVisible] milliseconds; impressions are sent [numberOfImpressions] at a
     * time, or every [sendInterval] milliseconds.
     */
    @Serializable
    data class ImpressionConfig(
        val numberOfImpressions: Int = 20,
        val sendInterval: Long = 10_000L,
        val durationToKeepThumbnailVisible: Long = 1_000L,
        val minVisiblePercent: Float = 0.5f,
    )

    @Serializable
    data class Downloads(
        val maxDownloads: Int = 1,
        /** The bit rate downloads are asked for while the download quality setting is off (0 when not configured). */
        val preferredBitRate: Int = 0,
    )

    /**
     * Localisation cache lifetimes in milliseconds: on mobile data the territory and bouquet use
     * their mobile values; a fallback localisation keeps [TtlConfig.fallbackTtl].
     */
    @Serializable
    data class CacheConfig(
        @SerialName("cache")
        val ttlConfig: TtlConfig = TtlConfig(),
    ) {
        @Serializable
        data class TtlConfig(
            @SerialName("fallbackTtlMs") val fallbackTtl: Long = 600000L,
            @SerialName("fixedNetworkTerritoryTtlMs") val territoryTtl: Long = 1800000L,
            @SerialName("mobileNetworkTerritoryTtlMs") val territoryMobileDataTtl: Long = 1800000L,
            @SerialName("fixedNetworkBouquetTtlMs") val bouquetTtl: Long = 1200000L,
            @SerialName("mobileNetworkBouquetTtlMs") val bouquetMobileDataTtl: Long = 600000L,
        )
    }

    @Serializable
    data class Profiles(
        @SerialName("profileCache")
        val profileCache: PersonaCache = PersonaCache(),
        /** The standard data capture's age bounds (19 to 100 when not configured). */
        val dataCapture: AgeRange = AgeRange(minAge = 19, maxAge = 100),
        /** The first-party data capture's age bounds (18 to 100 when not configured). */
        val firstPartyDataCapture: AgeRange = AgeRange(minAge = 18, maxAge = 100),
        /** Avatar colours used when a persona's avatar lacks them (none configured: the built-in defaults). */
        val avatarSettings: AvatarSettings = AvatarSettings(),
    ) {
        fun personaCache(): PersonaCache = profileCache

        @Serializable
        data class AvatarSettings(
            val fallbackColors: FallbackColors = FallbackColors(),
            /** The same for kids personas (none configured: the built-in kids default's). */
            val kidsFallbackColors: FallbackColors = FallbackColors(),
        ) {
            @Serializable
            data class FallbackColors(
                val ambientColor: String = "",
                val dominantColor: String = "",
                val secondaryColor: String = "",
            )
        }

        /** Freshness windows in milliseconds: a day without a PIN, six hours with one. */
        @Serializable
        data class PersonaCache(
            val profileWithoutPinDurationMs: Long = 86400000L,
            val profileWithPinDurationMs: Long = 21600000L,
        ) {
            fun defaultExpiry(): Duration = Duration.ofMillis(profileWithoutPinDurationMs)

            fun pinProtectedExpiry(): Duration = Duration.ofMillis(profileWithPinDurationMs)
        }
    }

    /** Retry-After handling: at most [RetryConfig.retries] retries of a 429 answer. */
    @Serializable
    data class Network(
        @SerialName("retryAfter")
        val retryAfterConfig: RetryAfter = RetryAfter(),
        /** The default CDN's endpoint, pinged before switching back to it; empty until configured. */
        val endpoint: Endpoint = Endpoint(),
    ) {
        @Serializable
        data class Endpoint(val url: String = "")

        fun retryAfter(): RetryAfter = retryAfterConfig

        @Serializable
        data class RetryAfter(
            @SerialName("retryConfig")
            val retry: RetryConfig = RetryConfig(),
        ) {
            fun retryConfig(): RetryConfig = retry
        }

        @Serializable
        data class RetryConfig(
            @SerialName("maxRetries")
            val retries: Int = 3,
        ) {
            fun maxRetries(): Int = retries
        }
    }

    @Serializable
    data class Configuration(
        val scheduledEvents: List<ScheduledEvent> = emptyList(),
        /** The authentication settings: the tenant whose app logos are stored and read. */
        val authConfiguration: AuthConfiguration = AuthConfiguration(),
        /** How often the configuration is fetched again, in the foreground and in the background. */
        val polling: Polling = Polling(),
    ) {
        fun configurationUpdate(): Polling = polling

        @Serializable
        data class AuthConfiguration(
            val pcomTenant: String = "",
        )

        val refreshIntervals: Polling
            get() = polling

        /**
         * Every [configRefreshIntervalMinutes] minutes in the foreground and every
         * [backgroundConfigRefreshIntervalMinutes] in the background (four hours when not configured).
         */
        @Serializable
        data class Polling(
            val configRefreshIntervalMinutes: Long = 240L,
            val backgroundConfigRefreshIntervalMinutes: Long = 240L,
        ) {
            fun foregroundInterval(): Duration = Duration.ofMinutes(configRefreshIntervalMinutes)

            val backgroundConfigRefreshInterval: Duration
                get() = Duration.ofMinutes(backgroundConfigRefreshIntervalMinutes)
        }
    }

    /**
     * Where the static plans-and-payments widget is fetched from, and the slug of the auth journey widget
     * ([authJourney]); empty when not configured.
     */
    @Serializable
    data class Widgets(
        @SerialName("staticDraroRel") val plansAndPaymentsUrl: String = "",
        val authJourney: AuthJourney = AuthJourney(),
    ) {
        fun url(): String = plansAndPaymentsUrl

        fun authJourney(): AuthJourney = authJourney

        /** The auth journey widget's slug (the sign-in screens' background video and images). */
        @Serializable
        data class AuthJourney(
            val endpoint: String = "",
        ) {
            fun endpoint(): String = endpoint
        }
    }

    /**
     * A location request waits at most [timeoutMillis] milliseconds; a saved location stays valid
     * for [expiryMillis] milliseconds (30 minutes when not configured).
     */
    @Serializable
    data class Location(
        @SerialName("locationRequestTimeout") val timeoutMillis: Long = 150L,
        @SerialName("savedLocationValidTime") val expiryMillis: Long = 1_800_000L,
    ) {
        fun timeoutMillis(): Long = timeoutMillis
    }

    /**
     * The "forceLoadParameters" section: after how many minutes of uptime the app forces a fresh
     * configuration load (0, never, when not configured).
     */
    @Serializable
    data class ForceLoad(
        val maximumClientUptimeBeforeForcingLoadMinutes: Long = 0L,
    ) {
        fun maximumClientUptimeBeforeForcingLoad(): Duration =
            Duration.ofMinutes(maximumClientUptimeBeforeForcingLoadMinutes)
    }

    /** A named window, start and end in epoch seconds, both inclusive. */
    @Serializable
    data class ScheduledEvent(
        val name: String = "",
        @Serializable(JavaInstantSecondsSerializer::class)
        val start: Instant,
        @Serializable(JavaInstantSecondsSerializer::class)
        val end: Instant,
    )

    /** Localisation settings; [fallbackLocalisation] stands in when no localisation can be fetched. */
    @Serializable
    data class LocalisationConfig(
        val fallbackLocalisation: FallbackLocalisation = FallbackLocalisation(),
    )

    /** The territory, language and bouquet headers of the fallback localisation. */
    @Serializable
    data class FallbackLocalisation(
        val territory: String = "",
        val activeTerritory: String = "",
        val language: String = "",
        val bouquetId: String? = null,
        val subBouquetId: String? = null,
        val broadcastRegions: String? = null,
    )

    /**
     * Consolidated endpoints by configuration key: each has one URL per CDN key ([Endpoint.urls]);
     * its own [Settings] win over [defaults]. The URLs come only from the configuration.
     */
    @Serializable
    data class BackendConfig(
        val defaults: Settings = Settings(),
        val endpoints: Map<String, Endpoint> = emptyMap(),
    ) {
        /** Per-attempt timeouts (their count is the number of attempts) and the backoffs between them. */
        @Serializable
        data class Settings(
            val timeouts: List<kotlin.time.Duration> = listOf(DEFAULT_TIMEOUT),
            val backoffs: List<kotlin.time.Duration>? = null,
        )

        @Serializable
        data class Endpoint(
            val useIxleVia: Boolean = false,
            val settings: Settings? = null,
            val urls: Map<String, String> = emptyMap(),
        )

        companion object {
            /** One attempt with OkHttp's own 10 s timeout when nothing is configured. */
            val DEFAULT_TIMEOUT: kotlin.time.Duration = kotlin.time.Duration.parse("10s")
        }
    }

    /** Asset addresses are scheme + host + path + "/" + id (the scheme ends with "://"). */
    @Serializable
    data class ContentUrls(
        val scheme: String = "",
        val host: String = "",
        val atom: Path = Path(),
        val sle: Path = Path(),
    ) {
        @Serializable
        data class Path(val path: String = "")
    }

    fun languageConfig(): LanguageConfig = languageConfig

    /** A language's group of languages (as media preferences expand it) and its language code. */
    @Serializable
    data class LanguageConfig(
        val languageGroups: Map<String, List<String>> = emptyMap(),
        val languageCodes: Map<String, String> = emptyMap(),
    ) {
        fun languageGroups(): Map<String, List<String>> = languageGroups

        fun languageCodes(): Map<String, String> = languageCodes
    }

    /** A streaming quality capping: its label keys, bitrate value, default selection and icon. */
    @Serializable
    data class VideoQualityCapping(
        val id: String = "",
        val title: String = "",
        val subtitle: String = "",
        val description: String = "",
        val value: Int = 0,
        val selected: Boolean = false,
        val icon: String = "",
    )

    /** A download quality option: its label keys, bit rate value, whether it is the default and its type. */
    @Serializable
    data class DownloadQualityOption(
        val name: String = "",
        val title: String = "",
        val subtitle: String = "",
        val description: String = "",
        val value: Int = 0,
        val isDefault: Boolean = false,
        val details: String = "",
    )

    /**
     * Legacy endpoint definitions by configuration key; durations are in milliseconds, an entry's
     * own durations win over its definition's, which win over the root [durations].
     */
    @Serializable
    data class Endpoints(
        val durations: Durations = Durations(),
        val definitions: Map<String, EndpointDefinition> = emptyMap(),
    ) {
        @Serializable
        data class Durations(
            val timeouts: List<Long> = listOf(10_000L),
            val backoffs: List<Long>? = null,
        )

        @Serializable
        data class EndpointDefinition(
            val entries: List<Entry> = emptyList(),
            val durations: Durations? = null,
        ) {
            @Serializable
            data class Entry(
                val url: String,
                val durations: Durations? = null,
                val useIxleVia: Boolean = false,
            )
        }
    }

    /**
     * Multi-CDN switching: the CDN keys in fallback order ([CdnSettings.cdns], the first being the
     * default), the error limits per window that switch all requests to the next CDN, and the
     * status codes that make a request try the next CDN.
     */
    @Serializable
    data class MultiCdnConfig(
        val endpoint: EndpointSettings = EndpointSettings(),
        val cdnSettings: CdnSettings = CdnSettings(),
        val cdn: Cdn = Cdn(),
    ) {
        @Serializable
        data class EndpointSettings(
            val errorLimit: Int = 3,
            val errorWindow: kotlin.time.Duration = kotlin.time.Duration.parse("1m"),
            val resetDelay: kotlin.time.Duration = kotlin.time.Duration.parse("5m"),
            val resetJitterMax: kotlin.time.Duration = kotlin.time.Duration.ZERO,
            /** How many other CDNs one request may try; 0 means any available. */
            val fallbackLimit: Int = 0,
        )

        @Serializable
        data class CdnSettings(val cdns: List<String> = listOf("default"))

        @Serializable
        data class Cdn(
            val retryStatusCodes: List<Int> = emptyList(),
            val retryIntervalMillis: Long = 600_000L,
        )
    }
}

/**
 * Keys the consent SDK is started with.
 */
@Serializable
data class OneTrustConfig(
    val apiKey: String = "",
    val domainId: String = "",
)

/**
 * Image widths are rounded up to one of [imageBuckets] (ascending) after being reduced by
 * [imageAllowedLossPercentage] percent, so images are requested in few sizes.
 */
@Serializable
data class ImageOptimizationConfig(
    val imageAllowedLossPercentage: Long = 5L,
    val imageBuckets: List<Int> = listOf(720, 1080, 1440, 1920, 2560, 2960),
) {
    fun delay(): Long = imageAllowedLossPercentage

    fun values(): List<Int> = imageBuckets

    /** The percentage a width is reduced by before a bucket is picked. */
    fun durationMs(): Long = imageAllowedLossPercentage

    fun ladder(): List<Int> = imageBuckets
}

/**
 * The image quality used in low bandwidth mode on mobile data ([mobileData]) and on any other
 * connection ([wifiData]); a null quality leaves images at their default quality.
 */
@Serializable
data class ImageQualityConfig(
    val mobileData: Quality = Quality(),
    val wifiData: Quality = Quality(),
) {
    fun mobile(): Quality = mobileData

    fun wifi(): Quality = wifiData

    @Serializable
    data class Quality(
        val imageQuality: Int? = null,
    ) {
        fun quality(): Int? = imageQuality
    }
}
