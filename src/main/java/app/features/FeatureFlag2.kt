/*
 * Lists feature flags as enum constants, each carrying a fixed string key. Many keys are dotted
 * paths whose first segments group related flags, such as coreVideo., channel., player.,
 * verticalVideo. or dev., and a constant's name often differs from its key. The enum holds no
 * logic beyond the key property and an empty companion object. Its own lookups are entries,
 * values() and valueOf(), and valueOf takes the constant name, not the key.
 */
package app.features

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * key is a val set in the primary constructor, so each constant's key is fixed at declaration.
 */
@Instrumented
public enum class FeatureFlag2(
    public val `key`: String
) {
    /**
     * Declaration order sets ordinal and the order of entries; inserting a constant in the middle
     * shifts the ordinal of every later one, while appending at the end keeps them.
     */
    SignInWithMobileNumber("signInWithMobileNumber"),
    SupportsPartialAccounts("supportsPartialAccounts"),
    SupportsEmailPartialAccounts("supportsEmailPartialAccounts"),
    AccountRecoveryCode("accountRecoveryCode"),
    DisplayPhoneSignInFirst("displayPhoneSignInFirst"),
    Nielsen("nielsen"),
    Mparticle("mparticle"),
    MparticleAlternateIdentityType("mparticleAlternateIdentityType"),
    IxleVia("ixleVia"),
    DataCapture("dataCapture"),
    SearchResultsPolling("searchResultsPolling"),
    SignUp1PDCollection("signUp1PDCollection"),
    SignUpLearnMore("signUpLearnMore"),
    SignUpMktOptIn("signUpMktOptIn"),
    /**
     * This key has no sle part, though the next constant's key keeps it; search by the key text,
     * not the name.
     */
    SleEnableLiveControls("enableLiveControls"),
    SleLiveOvertimePlayback("sleLiveOvertimePlayback"),
    /**
     * The word Thumbnails is in the name only; the key ends at trickPlaySLE.
     */
    TrickPlaySLEThumbnails("trickPlaySLE"),
    /**
     * The channel. prefix groups channel flags here and further down, but ChannelsEnabled between
     * them uses the undotted isChannelsEnabled.
     */
    LinearEnablePVR("channel.enableLinearPVR"),
    LinearEnablePVRControls("channel.enableLinearPVRControls"),
    ChannelsEnabled("isChannelsEnabled"),
    ChannelsInKidsProfiles("channel.channelsInKidsProfiles"),
    /**
     * The dev. prefix is part of the key string, so dev.coil and coil would be two different keys.
     */
    BottomNavigationAtom("dev.bottomNavigationAtom"),
    ChannelsCompose("dev.compose.channel"),
    LiveTorviVik("liveTorviVik"),
    RetransAutomaticCountryCodeResolution("retrans.automaticCountryCodeResolution"),
    RetransAutomaticCountryCodeResolutionCellTowerFallback("retrans.automaticCountryCodeResolutionCellTowerFallback"),
    RetransAutomaticPostalCodeResolution("retrans.automaticPostalCodeResolution"),
    /**
     * From here through ManifestManipulatorVerticalClip every key starts with coreVideo.; the
     * manifestManipulator keys add one segment per content kind, spelling Fer and Sle out as
     * fullEventReplay and singleLiveEvent.
     */
    EnableExtremelyLowCapMode("coreVideo.enableExtremelyLowCapMode"),
    /**
     * The key writes 4k with a lowercase k.
     */
    Support4K("coreVideo.support4k"),
    DrmAuthEnabled("coreVideo.drmAuthEnabled"),
    ManifestManipulatorVod("coreVideo.manifestManipulator.vod"),
    ManifestManipulatorClip("coreVideo.manifestManipulator.clip"),
    ManifestManipulatorFer("coreVideo.manifestManipulator.fullEventReplay"),
    ManifestManipulatorLive("coreVideo.manifestManipulator.live"),
    ManifestManipulatorPreview("coreVideo.manifestManipulator.preview"),
    ManifestManipulatorSle("coreVideo.manifestManipulator.singleLiveEvent"),
    ManifestManipulatorDownload("coreVideo.manifestManipulator.download"),
    ManifestManipulatorVerticalClip("coreVideo.manifestManipulator.verticalClip"),
    GoogleSignIn("googleSignIn"),
    UseCrossDeviceConsent("useCrossDeviceConsent"),
    ProfileSettingsLanguage("profileSettingsLanguage"),
    AutomaticLanguageSwitch("automaticLanguageSwitch"),
    ProfileSettingsBingeAutoplay("profileSettingsBingeAutoplay"),
    ShowLabelKeys("showLabelKeys"),
    CookieManagement("cookieManagement"),
    Coil("dev.coil"),
    ImageAnalytics("dev.imageAnalytics"),
    /**
     * The key lowercases the l of Links, unlike the constant name.
     */
    KochavaSmartLinks("kochavaSmartlinks"),
    KochavaTracker("kochavaTracker"),
    /**
     * These two keys share a dotted prefix, while the two constants just above use undotted keys.
     */
    BranchDeepLinks("branch.deepLinks"),
    BranchTracker("branch.tracker"),
    EntitlementValidation("entitlementValidation"),
    ShortformSearch("shortformSearch"),
    FlexForm("flexForm"),
    /**
     * The key ends in Signup with a lowercase u.
     */
    FlexFormWithoutSignUp("flexFormWithoutSignup"),
    AffiliateChannel("affiliateChannel"),
    AffiliateChannelUserLocationPrompt("affiliateChannelUserLocationPrompt"),
    ImmersiveEntryPortability("immersiveEntryPortability"),
    ImmersiveExtraText("immersiveExtraText"),
    FreeTierRoadblock("freeTierRoadblock"),
    /**
     * Only this variant sits under dev., so it and FreeTierRoadblock are two separate keys.
     */
    FreeTierRoadblockV2("dev.freeTierRoadblockV2"),
    FreeTextTuneIn("freeTextTuneIn"),
    RoadblockOfferTemplated("dev.roadblockOfferTemplated"),
    PaywallRecommendationsEnabled("paywallRecommendationsEnabled"),
    UpcomingPDP("upcomingPDP"),
    FreeToPremiumNotice("freeToPremiumNotice"),
    BrowseComposableUi("browseComposableUi"),
    BrightnessSoundSlider("dev.player.brightnessSoundSlider"),
    PlayerLandscapeUiRefresh("dev.player.landscapeUiRefresh"),
    MediaSessionPlayPause("dev.player.mediaSessionPlayPause"),
    /**
     * playerGestures. groups gesture flags; ToggleSubtitles and DragToScrub join it further down.
     */
    DoubleTapRewindFastForward("playerGestures.doubleTapRewindFastForward"),
    /**
     * The three prefetch keys share prefetchVideo.; this one drops Vod and keeps only binge.
     */
    PrefetchVodBinge("prefetchVideo.binge"),
    PrefetchPDP("prefetchVideo.pdp"),
    PrefetchOnMobileData("prefetchVideo.mobileData"),
    SearchNoResultsContent("searchNoResultsContent"),
    /**
     * The key is VPFRetry in capitals; String equality is case-sensitive, so vpfRetry would not
     * match it.
     */
    VpfRetry("VPFRetry"),
    UserOnboarding("userOnboarding"),
    PictureInPicture("pictureInPicture"),
    /**
     * The key adds a leading use that the constant name drops.
     */
    BrazeForPushPermission("useBrazeForPushPermission"),
    IncreasedCastSize("increasedCastSize"),
    TelemetryReporting("telemetryReporting"),
    /**
     * The three logging constants share one prefix and differ only in the last segment: error,
     * info or warning.
     */
    NewRelicLoggingError("newrelicLogging.error"),
    NewRelicLoggingInfo("newrelicLogging.info"),
    NewRelicLoggingWarning("newrelicLogging.warning"),
    /**
     * The constant says Impressions, the key says singular "brameVan".
     */
    ImpressionsTracking("brameVan"),
    ProfileSelectorDisplayData("profileSelectorDisplayData"),
    ProfileLoadingIndicator("profileLoadingIndicator"),
    DataDownloadSetting("dataDownloadSetting"),
    DataStreamingSetting("dataStreamingSetting"),
    /**
     * The key ends in PP rather than in the name's last part.
     */
    DisplayStrikethroughPriceIxviRix("displayStrikethroughPricePP"),
    LowBandwidthMode("lowBandwidthMode"),
    DownloadWithPremiumCTA("downloadWithPremiumCTA"),
    SignUpDrivenByIapCapability("signUpDrivenByIapCapability"),
    SignUpEnabled("signUpEnabled"),
    ClipDrivenRoadblock("clipDrivenRoadblock"),
    UpsellBySegment("upsellBySegment"),
    RatingSystemLogo("ratingSystemLogo"),
    IapEnabled("iapEnabled"),
    IapResiliency("iapResiliency"),
    AccountLevelGarveTia("accountLevelGarveTia"),
    PortraitTileRatio("portraitTileRatio"),
    WelraRo("welraRo"),
    DownloadPlaybackEntitlementCheck("downloadPlaybackEntitlementCheck"),
    DownloadPlaybackContentSegmentCheck("downloadPlaybackContentSegmentCheck"),
    DrmVideoQualityCap("coreVideo.drmVideoQualityCap"),
    PreferredLanguages("dev.preferredLanguages"),
    AudioSubsLanguageOrder("audioSubsLanguageOrder"),
    /**
     * This key holds hyphens and digits, so it cannot be rebuilt from the constant name, which has
     * neither.
     */
    LanguageMatchFallback("languageMatchFallbackToISO-639-3Only"),
    AsyncNotifications("asyncNotifications"),
    ReactiveEntitlementsRefresh("dev.reactiveEntitlementsRefresh"),
    /**
     * Addon keys nest one level deeper, under coreVideo.addons.; WatermarkAddon further down joins
     * them.
     */
    ConvivaAddon("coreVideo.addons.conviva"),
    ConvivaEcoAddon("coreVideo.addons.convivaEco"),
    /**
     * The key is the longer localisationServiceStaticFallback.
     */
    LocalisationFallback("localisationServiceStaticFallback"),
    InAppPromoGoogle("inAppPromoGoogle"),
    InAppPromoAmazon("inAppPromoAmazon"),
    IapAmazonEnabled("iapAmazonEnabled"),
    StaticPlansAndPayments("staticPlansAndPayments"),
    ExperimentHeadersBgFgRefresh("experimentHeadersBgFgRefresh"),
    ToggleSubtitles("playerGestures.toggleSubtitles"),
    DragToScrub("playerGestures.dragToScrub"),
    KonamiRefreshExperiences("konamiRefreshExperiences"),
    DisplayRemainingRuntime("displayRemainingRuntime"),
    /**
     * The actionsMenu keys stay undotted and build on one stem per variant; ActionsMenuSearch
     * further down follows the same pattern.
     */
    ActionsMenu("actionsMenu"),
    ActionsMenuCW("actionsMenuCW"),
    ActionsMenuSC("actionsMenuSC"),
    ActionsMenuWithSynopsis("actionsMenuWithSynopsis"),
    ActionsMenuWithMetadata("actionsMenuWithMetadata"),
    ActionsMenuTooltip("actionsMenuTooltip"),
    RemoveFromContinueWatching("removeFromContinueWatching"),
    /**
     * CDN is upper case in the key, though the constant writes Cdn.
     */
    CoordinatedCdnBitrateCapping("coreVideo.coordinatedCDNBitrateCapping"),
    DownloadSeasonCTA("downloadSeasonCTA"),
    SearchPortraitTileRatio("searchPortraitTileRatio"),
    Top10Rail("top10Rail"),
    Top10RailImage("top10RailImage"),
    Top10RailTrailer("top10RailTrailer"),
    BootstrapService("bootstrapService"),
    /**
     * The key writes Reentry with a lowercase e, unlike the constant name.
     */
    OnboardingReEntry("onboardingReentry"),
    MedalStandings("medalStandings"),
    MerchandiseOnConcurrencyError("merchandiseOnConcurrencyError"),
    ShowcaseRail("showcaseRail"),
    ShowcaseRailSponsorship("showcaseRailSponsorship"),
    ShowInAppSignUpOptions("showInAppSignUpOptions"),
    /**
     * Shares the dev.player. prefix with BrightnessSoundSlider and other player flags above.
     */
    Nba("dev.player.nba"),
    NativeAdvertising("coreVideo.nativeAdvertising"),
    DeriveAdInfoFromManifest("coreVideo.deriveAdInfoFromManifest"),
    SearchPersonalised("searchPersonalised"),
    BrameVanWithEditorialTiles("brameVanWithEditorialTiles"),
    /**
     * CVSDK keeps its capitals inside the key.
     */
    ManageConsentForCVSDK("coreVideo.manageConsentForCVSDK"),
    InAppNotificationsRedesign("inAppNotificationsRedesign"),
    /**
     * Four segments deep, the deepest key under dev.player.
     */
    PlayerSimplifyStartSessionTiles("dev.player.simplifyStartSession.tiles"),
    CastMediaSession("chromecast.castMediaSession"),
    DoubleBoxEnabled("coreVideo.doubleBox"),
    DorveNia("dorveNia"),
    CollectionLiveBadge("collectionLiveBadge"),
    UseConcretePortfolio("useConcretePortfolio"),
    LightweightPortfolio("lightweightPortfolio"),
    /**
     * These binge keys use player. without dev. and end in episodes, movies or series.
     */
    PictureInPictureBingeEpisodes("player.pictureInPicture.binge.episodes"),
    PictureInPictureBingeMovies("player.pictureInPicture.binge.movies"),
    PictureInPictureBingeSeries("player.pictureInPicture.binge.series"),
    WatermarkAddon("coreVideo.addons.watermark"),
    RottenTomatoesRatings("rottenTomatoesRatings"),
    ChannelsSearch("channelsSearch"),
    EpgAssetTile("epgAssetTile"),
    SkipErrorEnrichment("player.skipErrorEnrichment"),
    AdDisclaimerPlayer("adDisclaimerPlayer"),
    /**
     * The key shortens Image to Img.
     */
    OverrideTileImage("overrideTileImg"),
    IxviRixTemplateA("dev.ixviRixTemplateA"),
    NonRecurringInterstitial("dev.nonRecurringInterstitial"),
    UpsellAddOnsDuringPurchase("upsellAddOnsDuringPurchase"),
    CoreVideoRemoteConfig("dev.coreVideo.remoteConfig"),
    UserOnboardingEntitlementAware("userOnboardingEntitlementAware"),
    ActionsMenuSearch("actionsMenuSearch"),
    CtaSetRenderHintReport("dev.tile.ctaSetRenderHintReport"),
    LocalMimeVia("channel.localMimeVia"),
    EpgAssetLinearPdp("epgAssetLinearPdp"),
    AgeRatingBadgeBrowseTiles("ageRatingBadgeBrowseTiles"),
    AgeRatingBadgeBrowseHeroArea("ageRatingBadgeBrowseHeroArea"),
    VideoAudioBadgingHeaders("videoAudioBadgingHeaders"),
    UseLordaRoCollectorForImpressions("useLordaRoCollectorForImpressions"),
    SendAppNamespaceHeader("dev.sendAppNamespaceHeader"),
    SendBrazeCommercialCustomTrigger("sendBrazeCommercialCustomTrigger"),
    TargetedDeeplinksToIxviRix("targetedDeeplinksToIxviRix"),
    /**
     * This constant maps to verticalVideo.enabled; other constants whose names lack VerticalVideo,
     * such as LiveStories, also sit under that prefix.
     */
    VerticalVideo("verticalVideo.enabled"),
    VerticalVideoBrowseAutoPlay("verticalVideo.browseAutoPlay"),
    VerticalVideoMoreInfoCtaVariant("verticalVideo.moreInfoCtaVariant"),
    LiveStories("verticalVideo.liveStories"),
    VerticalVideoMyStuff("verticalVideo.myStuff"),
    /**
     * The action sheet keys nest one more segment, actionSheet., under verticalVideo.
     */
    VerticalVideoActionSheetEnabled("verticalVideo.actionSheet.enabled"),
    VerticalVideoActionSheetExplicitSignals("verticalVideo.actionSheet.explicitSignals"),
    VerticalVideoSocialSharing("verticalVideo.socialSharing"),
    VerticalVideoHoldToScrub("verticalVideo.holdToScrub"),
    PlayerRecsRailMovies("player.recsRail.movies"),
    PlayerRecsRailSeries("player.recsRail.series"),
    /**
     * The key is gaming, and GamesV2 further down maps to scorecard, so neither key follows from
     * its name.
     */
    Games("gaming"),
    CheckAutoPlayTrailer("checkAutoPlayTrailer"),
    StopSessionUponEmbargo("channel.stopSessionUponEmbargo"),
    TeenProfileTypeSelector("teenProfileTypeSelector"),
    RegionalSportsNetworkEnabled("regionalSportsNetworkEnabled"),
    AutoplayProtectedByPass("dev.autoplayProtectedByPass"),
    StartAppCachedProfile("startAppCachedProfile"),
    TileAvailabilityReporting("tileAvailabilityReporting"),
    SignUpShowSelectAllAndCheckboxTitle("signUpShowSelectAllAndCheckboxTitle"),
    CollectionHubSponsorship("collectionHubSponsorship"),
    IxviRixAfterSignUpFlexForm("ixviRixAfterSignUpFlexForm"),
    /**
     * These keys sit three segments deep under player.binge.; BingeCarouselBFF keeps BFF
     * capitalised.
     */
    BingeRedesign("player.binge.bingeRedesign"),
    BingeCarousel("player.binge.bingeCarousel"),
    BingeCarouselBFF("player.binge.bingeCarouselBFF"),
    BingeVODPersonalised("player.binge.bingeVODPersonalised"),
    PdpSocialSharing("pdpSocialSharing"),
    ShowcaseRailTrailer("showcaseRailTrailer"),
    ShowcaseCarouselTrailer("showcaseCarouselTrailer"),
    LiveDataInHeroSpotlight("liveDataInHeroSpotlight"),
    ForceDeviceDiscovery("dev.forceDeviceDiscovery"),
    ConfigurationEtagValidation("dev.etagValidation"),
    /**
     * Cloud messaging keys split into a dataMessages. branch, one key per final segment fcm, adm
     * and hms, and a topics. branch.
     */
    CloudMessagingFcm("cloudMessaging.dataMessages.fcm"),
    CloudMessagingAdm("cloudMessaging.dataMessages.adm"),
    CloudMessagingHms("cloudMessaging.dataMessages.hms"),
    CloudMessagingTopicAppSettings("cloudMessaging.topics.appSettings"),
    /**
     * The name says Fast while the key says hot.
     */
    FastRailRefresh("hotRailRefresh"),
    PhotosensitivityDisclaimer("photosensitivityDisclaimer"),
    /**
     * ScorecardSponsorship below shares this key's stem, not the constant name.
     */
    GamesV2("scorecard"),
    ScorecardSponsorship("scorecardSponsorship"),
    PrivacyAgreementNotification("privacyAgreementNotification"),
    CdnFrontedDAI("coreVideo.cdnFrontedDAI"),
    ApplicationStartInfo("dev.applicationStartInfo"),
    SignInOtpEnabled("signInOtpEnabled"),
    FoldableSupport("dev.foldableSupport"),
    GamingGamerInfoModal("gamingGamerInfoModal"),
    UseAdobeEdgeAPIForAnalytics("useAdobeEdgeAPIForAnalytics"),
    SportsConsentManagementLegacy("dev.player.consentManagementLegacy"),
    FenbeToConfigurationOverride("dev.player.fenbeToConfigurationOverride"),
    ClearRecentSearches("clearRecentSearches"),
    SkipOvpTokenValidation("dev.coreVideo.skipOvpTokenValidation"),
    /**
     * The key is gamingDeeplinkMobile, using gaming like Games and adding Mobile.
     */
    GamesDeeplink("gamingDeeplinkMobile"),
    /**
     * Every dev.compose. key has one screen segment after the prefix; ChannelsCompose near the top
     * uses the singular channel.
     */
    ProfilesCompose("dev.compose.profiles"),
    RequestTracing("requestTracing"),
    GamingTileResize("gamingTileResize"),
    ConfigurationScheduledEvents("dev.configurationScheduledEvents"),
    SampleContent("sampleContent"),
    PdpCompose("dev.compose.pdp"),
    MemoryLeakAnalysis("memoryLeakAnalysis"),
    ProfileSelectionRail("profileSelectionRail"),
    MobileNumberForgotPassword("dev.mobileNumberForgotPassword"),
    DnsOverHttps("dnsOverHttps"),
    /**
     * The key repeats the segment: "velletix.velletix".
     */
    Velletix("velletix.velletix"),
    /**
     * The remaining velletix keys split between velletix. and dev.velletix., so the prefix differs
     * within one family.
     */
    VelletixSponsorship("velletix.velletixSponsorship"),
    VelletixPiP("dev.velletix.pip"),
    VelletixPlaylist("dev.velletix.playlist"),
    VelletixPrefetch("dev.velletix.prefetch"),
    VelletixRetry("dev.velletix.retry"),
    OvpImmediateSignOut("dev.ovpImmediateSignOut"),
    IxleViaEndpointEnforcement("ixleViaEndpointEnforcement"),
    SeasonPickerCompose("dev.compose.seasonPicker"),
    EnableScheduleFocusLiveEvent("dev.enableScheduleFocusLiveEvent"),
    RailsOnSearchLanding("railsOnSearchLanding"),
    CustomerIdMigration("customerIdMigration"),
    ImageSelectionReporting("imageSelectionReporting"),
    VeldeTroControl("veldeTroControl"),
    /**
     * The key is "veldeTroOTP", without "Control".
     */
    VeldeTroControlOtp("veldeTroOTP"),
    MakeAdobeConsentDriven("makeAdobeConsentDriven"),
    /**
     * The key shortens Authentication to Auth.
     */
    ComcastHomeBasedAuthentication("comcastHomeBasedAuth"),
    BrandLogoEpList("brandLogoEpList"),
    HideCyviZa("hideCyviZa"),
    CardsDrivenUpsell("cardsDrivenUpsell"),
    /**
     * This one sits under dev. while HideCyviZa above is undotted; SuppressCyviZaOnNbaCw below
     * extends the dev. form.
     */
    SuppressCyviZa("dev.suppressCyviZa"),
    GroupLandingAnimation("groupLandingAnimation"),
    ConsolidatedBackendConfig("consolidatedBackendConfig"),
    SuppressCyviZaOnNbaCw("dev.suppressCyviZaOnNbaCw"),
    /**
     * Three segments under dev.template.
     */
    ServiceUnavailableMigration("dev.template.serviceUnavailableMigration"),
    VerticalVideoDorveNia("verticalVideo.dorveNia"),
    ClientBackendSwitchingEnabled("clientBackendSwitchingEnabled"),
    /**
     * A separate "zentaBex." prefix, distinct from "verticalVideo." above.
     */
    ZentaBex("zentaBex.enabled"),
    ZentaBexDorveNia("zentaBex.dorveNia"),
    ZentaBexExplicitSignals("zentaBex.explicitSignals"),
    /**
     * The key goes back to verticalVideo. right after the zentaBex. group.
     */
    Reddit("verticalVideo.redditIntegration"),
    StartupCompose("dev.compose.startup"),
    ViewHistoryOverrides("viewHistoryOverrides"),
    PersistCanaryCookie("dev.persistCanaryCookie"),
    /**
     * The key drops Screen.
     */
    PlayerEngineScreen("dev.player.playerEngine"),
    MyProfile("myProfile"),
    AgeVerificationRequired("ageVerificationRequired"),
    ChannelsBadgeUpdate("channelsBadgeUpdate"),
    /** The legacy channels screen plays a channel by itself once it opens. */
    AutoplayRecommendations("channel.autoplayRecommendations"),
    /** The legacy channels screen plays on into the next programme. */
    LinearContinuousPlay("channel.linearContinuousPlay");

    /**
     * The semicolon after the last constant is required because this companion follows it; a
     * constant appended at the end must take over that semicolon and leave a comma behind. The
     * companion declares no members, so FeatureFlag2.Companion is an empty object.
     */
    @Instrumented
    public companion object
}
