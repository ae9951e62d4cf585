/*
 * Converts between one JSON object and a Configurations value, reading and writing 96 known keys.
 * Construction fetches every value adapter from the supplied Moshi. fromJson walks the object once
 * and dispatches each key by its position in the options table. It stores the value in a local and
 * clears that key's bit in one of three 32-bit masks. When all masks reach zero, the
 * Configurations constructor is called directly. Otherwise the masks go to a defaults-aware
 * constructor found by reflection and cached in a volatile field. toJson writes every property
 * back under the same keys.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.dortano.core.moshi.adapters.DurationMillis
import java.time.Duration

/**
 * Holds one delegate adapter per property kind, all fetched while this adapter is built. The Moshi
 * parameter is not stored, so it is used only by the initializers below. Any failure to find an
 * adapter for a nested type therefore surfaces when this adapter is created, not on the first
 * parse.
 */
class ConfigurationsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations>() {

    /**
     * Key table for selectName. A key's position here is its case number in fromJson and fixes the
     * mask bit it clears: index i goes to mask i / 32, bit i % 32. Inserting or reordering a name
     * shifts every later case, mask bit, paramTypes slot and newInstance argument, so all of them
     * must move together. Matching is exact and case-sensitive, so names such as
     * chromecastApplicationID and chromecastTestApplicationIDs must keep their capitals.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "minimumVersion",
        "forgottenProfilePinLink",
        "hmacClientName",
        "bookmarkPulseSeconds",
        "checkSLEEventStageBeforePlayingTimeoutMilisec",
        "signUpSupportedConsentOptions",
        "colors",
        "localisationServiceFeatures",
        "shortformVideoTypes",
        "languageMappings",
        "imageOptimization",
        "chromecastApplicationID",
        "chromecastTestApplicationIDs",
        "chromecast",
        "enablePlayCTA",
        "slePdpEditorModeMSThreshold",
        "contentAvailabilityMaxLimit",
        "contentAvailabilityMaxLimitFreeOffer",
        "contentAvailabilityLimit",
        "contentAvailabilityLimitFreeOffer",
        "deleteAccountUrl",
        "storeUrl",
        "parentalAgeRatings",
        "rottenTomatoesFreshMinimumValue",
        "profiles",
        "minRatingPercentageValue",
        "hmacAlgoVersion",
        "minExpirationDisplayTimeInMinutes",
        "minExpirationDisplayTimeInMinutesFreeOffer",
        "player",
        "convivaPlayerName",
        "pcms",
        "location",
        "vamBaseUrl",
        "inAppNotifications",
        "impressionsTracking",
        "spinnerOverlayMsDelay",
        "cvsdk",
        "configVariant",
        "skyIdAuthCodeUrl",
        "identityClientId",
        "cookieManagement",
        "coreVideo",
        "channel",
        "lorbeRioHoursOffset",
        "showcaseRailParallaxSensitivity",
        "sps",
        "spsEndpointHost",
        "priraRoFeatures",
        "liveControlsMinimumWindowSeconds",
        "drareLia",
        "nflConsent",
        "sportsConsents",
        "atom",
        "badging",
        "numberedRailBackground",
        "top10AutoplayDelayMs",
        "minTimeWatchedVodChannelsBookmarkMillis",
        "personasFallbacks",
        "forceLoadParameters",
        "freeTierRoadblock",
        "freeTierRoadblockV2",
        "bingeMillisecondsBetweenEpisodes",
        "medalEventIndicatorImage",
        "migrationNotificationEndTime",
        "network",
        "bingeMillisecondsToMovieSerie",
        "castSize",
        "search",
        "videoQualitySettings",
        "lowBandwidthMode",
        "asyncNotifications",
        "tileFallbackBackgroundImageUrl",
        "backgroundConfigRefreshIntervalMinutes",
        "configRefreshIntervalMinutes",
        "browse",
        "bootstrapService",
        "endpointConfigs",
        "account",
        "products",
        "widgets",
        "auth",
        "passiveOnHoldServiceSettings",
        "samsungWebPurchaseUrl",
        "scoreCardPredictionGame",
        "pdpAutoplayTimeoutMs",
        "pdpSocialSharing",
        "publicProfileServiceKey",
        "purchaseListing",
        "verticalVideo",
        "gaming",
        "showcaseCarouselAutoScrollTimerMs",
        "showcaseRailTrailer",
        "strongBoxBlackList",
        "otpCodeLength",
        "adobeEdge"
    )
    /**
     * Serves every whole-number key held as Long, not only minimumVersion. The third argument only
     * labels the field in Moshi's lookup error messages. In Kotlin, Long::class.java is the
     * primitive long class, so this is Moshi's adapter for primitive longs.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "minimumVersion"
    )
    /**
     * Shared by every required string key despite its label. When it yields null for any of them,
     * the calling branch throws, so this adapter does not need to reject nulls itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "forgottenProfilePinLink"
    )
    /**
     * Used for the Int keys such as contentAvailabilityLimit, pdpAutoplayTimeoutMs and
     * otpCodeLength. Like longAdapter, it is requested with the primitive class, so a JSON number
     * outside Int range cannot be read through it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "bookmarkPulseSeconds"
    )
    /**
     * Types.newParameterizedType gives Moshi the full List<String> type at runtime, so it can pick
     * a list adapter that reads each element with the String adapter. A bare List::class.java
     * would carry no element type.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java
        ),
        emptySet(),
        "signUpSupportedConsentOptions"
    )
    /**
     * Each nested object type, such as Colors, gets its own adapter looked up by class, so the
     * rules for its inner members live in that adapter. Nothing here catches its exceptions, so a
     * failure inside a nested object propagates straight out of fromJson.
     */
    private val colorsAdapter: JsonAdapter<Configurations.Colors> = moshi.adapter(
        Configurations.Colors::class.java,
        emptySet(),
        "colors"
    )
    private val localisationServiceFeaturesAdapter: JsonAdapter<Configurations.LocalisationServiceFeatures> =
        moshi.adapter(
        Configurations.LocalisationServiceFeatures::class.java,
        emptySet(),
        "localisationServiceFeatures"
    )
    private val shortformVideoTypesAdapter: JsonAdapter<Configurations.ShortformVideoTypes> =
        moshi.adapter(
        Configurations.ShortformVideoTypes::class.java,
        emptySet(),
        "shortformVideoTypes"
    )
    private val languageMappingsAdapter: JsonAdapter<Configurations.LanguageMappings> =
        moshi.adapter(
        Configurations.LanguageMappings::class.java,
        emptySet(),
        "languageMappings"
    )
    private val imageOptimizationAdapter: JsonAdapter<Configurations.ImageOptimization> =
        moshi.adapter(
        Configurations.ImageOptimization::class.java,
        emptySet(),
        "imageOptimization"
    )
    /**
     * The label here is the property name chromecastApplicationIds. The JSON key read and written
     * through this adapter is chromecastTestApplicationIDs. The label only appears if the adapter
     * lookup fails.
     */
    private val chromecastTestApplicationsAdapter: JsonAdapter<List<Configurations.ChromecastTestApplication>> =
        moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Configurations.ChromecastTestApplication::class.java
        ),
        emptySet(),
        "chromecastApplicationIds"
    )
    private val chromecastAdapter: JsonAdapter<Configurations.Chromecast> = moshi.adapter(
        Configurations.Chromecast::class.java,
        emptySet(),
        "chromecast"
    )
    private val enablePlayCtaAdapter: JsonAdapter<Configurations.EnablePlayCTA> = moshi.adapter(
        Configurations.EnablePlayCTA::class.java,
        emptySet(),
        "enablePlayCTA"
    )
    private val storeUrlAdapter: JsonAdapter<Configurations.StoreUrl> = moshi.adapter(
        Configurations.StoreUrl::class.java,
        emptySet(),
        "storeUrl"
    )
    /**
     * The map value type uses Double::class.javaObjectType, the boxed java.lang.Double, because a
     * generic Map's type arguments are reference types; Double::class.java would be the primitive
     * double class. Each list element is one JSON object whose member values are read as numbers
     * keyed by string.
     */
    private val parentalAgeRatingsAdapter: JsonAdapter<List<Map<String, Double>>> =
        moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                Double::class.javaObjectType
            )
        ),
        emptySet(),
        "parentalAgeRatings"
    )
    private val profilesAdapter: JsonAdapter<Configurations.Profiles> = moshi.adapter(
        Configurations.Profiles::class.java,
        emptySet(),
        "profiles"
    )
    private val playerAdapter: JsonAdapter<Configurations.Player> = moshi.adapter(
        Configurations.Player::class.java,
        emptySet(),
        "player"
    )
    private val pcmsAdapter: JsonAdapter<Configurations.PCMS> = moshi.adapter(
        Configurations.PCMS::class.java,
        emptySet(),
        "pcms"
    )
    private val locationAdapter: JsonAdapter<Configurations.Location> = moshi.adapter(
        Configurations.Location::class.java,
        emptySet(),
        "location"
    )
    /**
     * A second plain String adapter with no qualifier. Its two users, vamBaseUrl and
     * samsungWebPurchaseUrl, accept a null result instead of throwing, which is the only
     * difference in how its results are treated. Changing this adapter changes both keys at once.
     */
    private val urlAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "vamBaseUrl"
    )
    private val inAppNotificationsAdapter: JsonAdapter<Configurations.InAppNotifications> =
        moshi.adapter(
        Configurations.InAppNotifications::class.java,
        emptySet(),
        "inAppNotifications"
    )
    private val impressionsTrackingAdapter: JsonAdapter<Configurations.ImpressionsTracking> =
        moshi.adapter(
        Configurations.ImpressionsTracking::class.java,
        emptySet(),
        "impressionsTracking"
    )
    private val cvsdkAdapter: JsonAdapter<Configurations.CVSDK> = moshi.adapter(
        Configurations.CVSDK::class.java,
        emptySet(),
        "cvsdk"
    )
    /**
     * Reads the object under the JSON key identityClientId into a string-to-string map. The label
     * passed here is the property name, not that key.
     */
    private val stringMapAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        ),
        emptySet(),
        "skyIdClientId"
    )
    private val cookieManagementAdapter: JsonAdapter<Configurations.CookieManagement> =
        moshi.adapter(
        Configurations.CookieManagement::class.java,
        emptySet(),
        "cookieManagement"
    )
    private val coreVideoAdapter: JsonAdapter<Configurations.CoreVideo> = moshi.adapter(
        Configurations.CoreVideo::class.java,
        emptySet(),
        "coreVideo"
    )
    private val channelAdapter: JsonAdapter<Configurations.Channel> = moshi.adapter(
        Configurations.Channel::class.java,
        emptySet(),
        "channel"
    )
    private val spsAdapter: JsonAdapter<Configurations.Sps> = moshi.adapter(
        Configurations.Sps::class.java,
        emptySet(),
        "sps"
    )
    private val priraRoFeaturesAdapter: JsonAdapter<Configurations.PriraRoFeatures> =
        moshi.adapter(
        Configurations.PriraRoFeatures::class.java,
        emptySet(),
        "priraRoFeatures"
    )
    private val drareLiaAdapter: JsonAdapter<Configurations.DrareLia> = moshi.adapter(
        Configurations.DrareLia::class.java,
        emptySet(),
        "drareLia"
    )
    private val nflConsentAdapter: JsonAdapter<Configurations.NflConsent> = moshi.adapter(
        Configurations.NflConsent::class.java,
        emptySet(),
        "nflConsent"
    )
    private val sportsConsentsAdapter: JsonAdapter<Configurations.SportsConsents> =
        moshi.adapter(
        Configurations.SportsConsents::class.java,
        emptySet(),
        "sportsConsents"
    )
    private val atomAdapter: JsonAdapter<Configurations.Atom> = moshi.adapter(
        Configurations.Atom::class.java,
        emptySet(),
        "atom"
    )
    private val badgingAdapter: JsonAdapter<Configurations.Badging> = moshi.adapter(
        Configurations.Badging::class.java,
        emptySet(),
        "badging"
    )
    /**
     * The JSON key numberedRailBackground is parsed into the NumberedRailVersionedBackground type.
     * Search for both spellings when tracing this property.
     */
    private val numberedRailVersionedBackgroundAdapter: JsonAdapter<Configurations.NumberedRailVersionedBackground> =
        moshi.adapter(
        Configurations.NumberedRailVersionedBackground::class.java,
        emptySet(),
        "numberedRailBackground"
    )
    /**
     * The DurationMillis qualifier makes Moshi pick the Duration conversion registered for it
     * instead of a plain reflective Duration adapter.
     */
    private val durationAdapter: JsonAdapter<Duration> = moshi.adapter(
        Duration::class.java,
        setOf(DurationMillis()),
        "minTimeWatchedVodChannelsBookmark"
    )
    private val personasFallbacksAdapter: JsonAdapter<Configurations.PersonasFallbacks> =
        moshi.adapter(
        Configurations.PersonasFallbacks::class.java,
        emptySet(),
        "personasFallbacks"
    )
    private val forceLoadParametersAdapter: JsonAdapter<Configurations.ForceLoadParameters> =
        moshi.adapter(
        Configurations.ForceLoadParameters::class.java,
        emptySet(),
        "forceLoadParameters"
    )
    private val freeTierRoadblockAdapter: JsonAdapter<Configurations.FreeTierRoadblock> =
        moshi.adapter(
        Configurations.FreeTierRoadblock::class.java,
        emptySet(),
        "freeTierRoadblock"
    )
    private val freeTierRoadblockV2Adapter: JsonAdapter<Configurations.FreeTierRoadblockV2> =
        moshi.adapter(
        Configurations.FreeTierRoadblockV2::class.java,
        emptySet(),
        "freeTierRoadblockV2"
    )
    private val networkAdapter: JsonAdapter<Configurations.Network> = moshi.adapter(
        Configurations.Network::class.java,
        emptySet(),
        "network"
    )
    private val castSizeAdapter: JsonAdapter<Configurations.CastSize> = moshi.adapter(
        Configurations.CastSize::class.java,
        emptySet(),
        "castSize"
    )
    private val searchAdapter: JsonAdapter<Configurations.Search> = moshi.adapter(
        Configurations.Search::class.java,
        emptySet(),
        "search"
    )
    /**
     * Each element of the videoQualitySettings array goes through the adapter Moshi finds for
     * VideoQualityCapping. Elements are collected in array order.
     */
    private val videoQualitySettingsAdapter: JsonAdapter<List<Configurations.VideoQualityCapping>> =
        moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Configurations.VideoQualityCapping::class.java
        ),
        emptySet(),
        "videoQualitySettings"
    )
    private val lowBandwidthModeAdapter: JsonAdapter<Configurations.LowBandwidthMode> =
        moshi.adapter(
        Configurations.LowBandwidthMode::class.java,
        emptySet(),
        "lowBandwidthMode"
    )
    private val asyncNotificationsAdapter: JsonAdapter<Configurations.AsyncNotifications> =
        moshi.adapter(
        Configurations.AsyncNotifications::class.java,
        emptySet(),
        "asyncNotifications"
    )
    private val tileFallbackBackgroundImageUrlAdapter: JsonAdapter<Configurations.TileFallbackBackgroundImageUrl> =
        moshi.adapter(
        Configurations.TileFallbackBackgroundImageUrl::class.java,
        emptySet(),
        "tileFallbackBackgroundImageUrl"
    )
    private val browseAdapter: JsonAdapter<Configurations.Browse> = moshi.adapter(
        Configurations.Browse::class.java,
        emptySet(),
        "browse"
    )
    private val bootstrapServiceAdapter: JsonAdapter<Configurations.BootstrapService> =
        moshi.adapter(
        Configurations.BootstrapService::class.java,
        emptySet(),
        "bootstrapService"
    )
    private val endpointConfigsAdapter: JsonAdapter<Configurations.EndpointConfigs> =
        moshi.adapter(
        Configurations.EndpointConfigs::class.java,
        emptySet(),
        "endpointConfigs"
    )
    private val accountAdapter: JsonAdapter<Configurations.Account> = moshi.adapter(
        Configurations.Account::class.java,
        emptySet(),
        "account"
    )
    private val productsAdapter: JsonAdapter<Configurations.Products> = moshi.adapter(
        Configurations.Products::class.java,
        emptySet(),
        "products"
    )
    private val widgetsAdapter: JsonAdapter<Configurations.Widgets> = moshi.adapter(
        Configurations.Widgets::class.java,
        emptySet(),
        "widgets"
    )
    private val authAdapter: JsonAdapter<Configurations.Auth> = moshi.adapter(
        Configurations.Auth::class.java,
        emptySet(),
        "auth"
    )
    private val passiveOnHoldServiceSettingsAdapter: JsonAdapter<Configurations.PassiveOnHoldServiceSettings> =
        moshi.adapter(
        Configurations.PassiveOnHoldServiceSettings::class.java,
        emptySet(),
        "passiveOnHoldServiceSettings"
    )
    private val scoreCardPredictionGameAdapter: JsonAdapter<Configurations.ScoreCardPredictionGame> =
        moshi.adapter(
        Configurations.ScoreCardPredictionGame::class.java,
        emptySet(),
        "scoreCardPredictionGame"
    )
    private val pdpSocialSharingAdapter: JsonAdapter<Configurations.PdpSocialSharing> =
        moshi.adapter(
        Configurations.PdpSocialSharing::class.java,
        emptySet(),
        "pdpSocialSharing"
    )
    /**
     * Despite its name, this adapter serves the purchaseListing key, a list of
     * ContentSegmentCategory entries. It has no other user in this class.
     */
    private val contentSegmentCategoriesAdapter: JsonAdapter<List<Configurations.ContentSegmentCategory>> =
        moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Configurations.ContentSegmentCategory::class.java
        ),
        emptySet(),
        "purchaseListing"
    )
    private val verticalVideoAdapter: JsonAdapter<Configurations.VerticalVideo> =
        moshi.adapter(
        Configurations.VerticalVideo::class.java,
        emptySet(),
        "verticalVideo"
    )
    private val gamingAdapter: JsonAdapter<Configurations.Gaming> = moshi.adapter(
        Configurations.Gaming::class.java,
        emptySet(),
        "gaming"
    )
    private val showcaseRailTrailerAdapter: JsonAdapter<Configurations.ShowcaseRailTrailer> =
        moshi.adapter(
        Configurations.ShowcaseRailTrailer::class.java,
        emptySet(),
        "showcaseRailTrailer"
    )
    /**
     * Handles the strongBoxBlackList key as a list of StrongBoxProblematicDevice entries. The key
     * and the element type use different words, so look for both when tracing this property.
     */
    private val strongBoxProblematicDevicesAdapter: JsonAdapter<List<Configurations.StrongBoxProblematicDevice>> =
        moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Configurations.StrongBoxProblematicDevice::class.java
        ),
        emptySet(),
        "strongBoxBlackList"
    )
    private val adobeEdgeAdapter: JsonAdapter<Configurations.AdobeEdge> = moshi.adapter(
        Configurations.AdobeEdge::class.java,
        emptySet(),
        "adobeEdge"
    )

    @Volatile
    private var cachedConstructor: Constructor<Configurations>? = null

    /**
     * Reads one JSON object in a single pass with no lookahead, so keys may arrive in any order.
     * The result is built only after endObject, from the locals declared below. An exception part
     * way through leaves the reader inside the object and returns nothing. Causes include a null
     * for a required key, a wrong token type or a failure in a nested adapter.
     */
    override fun fromJson(reader: JsonReader): Configurations {
        // Throws when the next token is not an object start, so a top-level JSON null or array is
        // rejected here. Callers that must accept null wrap this adapter with nullSafe().
        reader.beginObject()

        // Primitive locals start at zero and object locals at null. These starting values reach
        // the result only on the reflective path, where a still-set mask bit makes the constructor
        // use the default instead. The direct path runs only when every local has been assigned
        // from the JSON.
        var minimumVersion: Long = 0L
        var forgottenProfilePinLink: String? = null
        var hmacClientName: String? = null
        var bookmarkPulseSeconds: Int = 0
        var checkSleEventStageBeforePlayingTimeoutMillis: Long = 0L
        var signUpSupportedConsentOptions: List<String>? = null
        var colors: Configurations.Colors? = null
        var localisationServiceFeatures: Configurations.LocalisationServiceFeatures? = null
        var shortformVideoTypes: Configurations.ShortformVideoTypes? = null
        var languageMappings: Configurations.LanguageMappings? = null
        var imageOptimization: Configurations.ImageOptimization? = null
        var chromecastApplicationId: String? = null
        var chromecastTestApplicationIds: List<Configurations.ChromecastTestApplication>? = null
        var chromecast: Configurations.Chromecast? = null
        var enablePlayCta: Configurations.EnablePlayCTA? = null
        var slePdpEditorModeMsThreshold: Long = 0L
        var contentAvailabilityMaxLimit: Int = 0
        var contentAvailabilityMaxLimitFreeOffer: Int = 0
        var contentAvailabilityLimit: Int = 0
        var contentAvailabilityLimitFreeOffer: Int = 0
        var deleteAccountUrl: String? = null
        var storeUrl: Configurations.StoreUrl? = null
        var parentalAgeRatings: List<Map<String, Double>>? = null
        var rottenTomatoesFreshMinimumValue: Int = 0
        var profiles: Configurations.Profiles? = null
        var minRatingPercentageValue: Int = 0
        var hmacAlgoVersion: String? = null
        var minExpirationDisplayTimeInMinutes: Long = 0L
        var minExpirationDisplayTimeInMinutesFreeOffer: Long = 0L
        var player: Configurations.Player? = null
        var convivaPlayerName: String? = null
        var pcms: Configurations.PCMS? = null
        var location: Configurations.Location? = null
        var vamBaseUrl: String? = null
        var inAppNotifications: Configurations.InAppNotifications? = null
        var impressionsTracking: Configurations.ImpressionsTracking? = null
        var spinnerOverlayMsDelay: Long = 0L
        var cvsdk: Configurations.CVSDK? = null
        var configVariant: String? = null
        var skyIdAuthCodeUrl: String? = null
        var skyIdClientId: Map<String, String>? = null
        var cookieManagement: Configurations.CookieManagement? = null
        var coreVideo: Configurations.CoreVideo? = null
        var channel: Configurations.Channel? = null
        var lorbeRioHoursOffset: Int = 0
        var showcaseRailParallaxSensitivity: Int = 0
        var sps: Configurations.Sps? = null
        var spsEndpointHost: String? = null
        var priraRoFeatures: Configurations.PriraRoFeatures? = null
        var liveControlsMinimumWindowSeconds: Long = 0L
        var drareLia: Configurations.DrareLia? = null
        var nflConsent: Configurations.NflConsent? = null
        var sportsConsents: Configurations.SportsConsents? = null
        var atom: Configurations.Atom? = null
        var badging: Configurations.Badging? = null
        var numberedRailBackground: Configurations.NumberedRailVersionedBackground? =
            null
        var top10AutoplayDelayMs: Long = 0L
        // Holds a Duration rather than a number. The qualified adapter converts the JSON value
        // while parsing, so no unit conversion happens later in this method.
        var minTimeWatchedVodChannelsBookmark: Duration? = null
        var personasFallbacks: Configurations.PersonasFallbacks? = null
        var forceLoadParameters: Configurations.ForceLoadParameters? = null
        var freeTierRoadblock: Configurations.FreeTierRoadblock? = null
        var freeTierRoadblockV2: Configurations.FreeTierRoadblockV2? = null
        var bingeMillisecondsBetweenEpisodes: Long = 0L
        var medalEventIndicatorImage: String? = null
        var migrationNotificationEndTime: Long = 0L
        var network: Configurations.Network? = null
        var bingeMillisecondsToMovieSerie: Long = 0L
        var castSize: Configurations.CastSize? = null
        var search: Configurations.Search? = null
        var videoQualitySettings: List<Configurations.VideoQualityCapping>? = null
        var lowBandwidthMode: Configurations.LowBandwidthMode? = null
        var asyncNotifications: Configurations.AsyncNotifications? = null
        var tileFallbackBackgroundImageUrl: Configurations.TileFallbackBackgroundImageUrl? =
            null
        var backgroundConfigRefreshIntervalMinutes: Long = 0L
        var configRefreshIntervalMinutes: Long = 0L
        var browse: Configurations.Browse? = null
        var bootstrapService: Configurations.BootstrapService? = null
        var endpointConfigs: Configurations.EndpointConfigs? = null
        var account: Configurations.Account? = null
        var products: Configurations.Products? = null
        var widgets: Configurations.Widgets? = null
        var auth: Configurations.Auth? = null
        var passiveOnHoldServiceSettings: Configurations.PassiveOnHoldServiceSettings? =
            null
        var samsungWebPurchaseUrl: String? = null
        var scoreCardPredictionGame: Configurations.ScoreCardPredictionGame? = null
        var pdpAutoplayTimeoutMs: Int = 0
        var pdpSocialSharing: Configurations.PdpSocialSharing? = null
        var publicProfileServiceKey: String? = null
        var purchaseListing: List<Configurations.ContentSegmentCategory>? = null
        var verticalVideo: Configurations.VerticalVideo? = null
        var gaming: Configurations.Gaming? = null
        var showcaseCarouselAutoScrollTimerMs: Long = 0L
        var showcaseRailTrailer: Configurations.ShowcaseRailTrailer? = null
        var strongBoxBlackList: List<Configurations.StrongBoxProblematicDevice>? =
            null
        var otpCodeLength: Int = 0
        var adobeEdge: Configurations.AdobeEdge? = null
        // One mask per 32 keys, so 96 keys need three Ints. -1 has all 32 bits set, which marks
        // every property as missing at the start. Each recognised key clears its own bit, so a
        // mask of zero means all 32 of its keys were seen.
        var bitField0 = -1
        var bitField1 = -1
        var bitField2 = -1

        // Loops until the current object has no more members. Each pass consumes exactly one name
        // and its whole value, nested objects and arrays included, which keeps the loop aligned on
        // member names.
        while (reader.hasNext()) {
            // selectName matches the next member name against the options table and returns its
            // index, or -1 when the name is not in the table. Known keys are matched without
            // building a new String for each name.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped. skipName removes the name and skipValue removes
                    // the whole value however deeply nested, so extra keys do not break parsing.
                    // The exception is a reader set to fail on unknown names, which throws here
                    // instead.
                    reader.skipName()
                    reader.skipValue()
                }

                // Case numbers are option indices. A repeated key is read again and overwrites the
                // earlier value. Clearing an already clear bit changes nothing, so duplicates
                // never disturb the mask arithmetic.
                0 -> {
                    minimumVersion = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("minimumVersion", "minimumVersion", reader)
                    // 0xfffffffe exceeds Int.MAX_VALUE, so Kotlin types it as a Long literal.
                    // toInt() keeps its low 32 bits, giving -2, which has every bit set except bit
                    // 0. ANDing with it clears bit 0 of bitField0 to mark minimumVersion as seen:
                    // -1 and -2 gives -2.
                    bitField0 = bitField0 and 0xfffffffe.toInt()
                }

                1 -> {
                    forgottenProfilePinLink = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "forgottenProfilePinLink",
                            "forgottenProfilePinLink",
                            reader
                        )
                    // Option 1 clears bit 1, since 0xfffffffd is the complement of 1 shl 1. Once
                    // keys 0 and 1 have both arrived, bitField0 is -1 and -2 and -3, which is -4.
                    bitField0 = bitField0 and 0xfffffffd.toInt()
                }

                2 -> {
                    hmacClientName = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "hmacClientName",
                            "hmacClientName",
                            reader
                        )
                    bitField0 = bitField0 and 0xfffffffb.toInt()
                }

                3 -> {
                    bookmarkPulseSeconds = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "bookmarkPulseSeconds",
                            "bookmarkPulseSeconds",
                            reader
                        )
                    // Option 3 uses 0xfffffff7, every bit set except the one worth 8. In general
                    // option n of the first mask clears the bit worth 2 to the power n.
                    bitField0 = bitField0 and 0xfffffff7.toInt()
                }

                4 -> {
                    // The JSON key checkSLEEventStageBeforePlayingTimeoutMilisec fills the local
                    // that the constructor receives as timeoutMillis. The null error carries both
                    // the property name timeoutMillis and this key, so a message naming either
                    // leads here.
                    checkSleEventStageBeforePlayingTimeoutMillis = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "timeoutMillis",
                            "checkSLEEventStageBeforePlayingTimeoutMilisec",
                            reader
                        )
                    bitField0 = bitField0 and 0xffffffef.toInt()
                }

                5 -> {
                    // A JSON null for this list throws. An empty array is accepted and yields an
                    // empty list, and it still clears bit 5.
                    signUpSupportedConsentOptions = stringListAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "signUpSupportedConsentOptions",
                            "signUpSupportedConsentOptions",
                            reader
                        )
                    bitField0 = bitField0 and 0xffffffdf.toInt()
                }

                6 -> {
                    // A nested value is read in full before its bit is cleared. If colorsAdapter
                    // throws, bit 6 is never cleared, but the exception ends the parse anyway.
                    colors = colorsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("colors", "colors", reader)
                    bitField0 = bitField0 and 0xffffffbf.toInt()
                }

                7 -> {
                    localisationServiceFeatures = localisationServiceFeaturesAdapter.fromJson(
                        reader
                    )
                        ?: throw JsonUtil.unexpectedNull(
                            "localisationServiceFeatures",
                            "localisationServiceFeatures",
                            reader
                        )
                    bitField0 = bitField0 and 0xffffff7f.toInt()
                }

                8 -> {
                    shortformVideoTypes = shortformVideoTypesAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "shortformVideoTypes",
                            "shortformVideoTypes",
                            reader
                        )
                    bitField0 = bitField0 and 0xfffffeff.toInt()
                }

                9 -> {
                    languageMappings = languageMappingsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "languageMappings",
                            "languageMappings",
                            reader
                        )
                    bitField0 = bitField0 and 0xfffffdff.toInt()
                }

                10 -> {
                    imageOptimization = imageOptimizationAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "imageOptimization",
                            "imageOptimization",
                            reader
                        )
                    bitField0 = bitField0 and 0xfffffbff.toInt()
                }

                11 -> {
                    chromecastApplicationId = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "chromecastApplicationID",
                            "chromecastApplicationID",
                            reader
                        )
                    bitField0 = bitField0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    // Option 12, key chromecastTestApplicationIDs, fills the property
                    // chromecastApplicationIds. The null error carries the property name and the
                    // key.
                    chromecastTestApplicationIds = chromecastTestApplicationsAdapter.fromJson(
                        reader
                    )
                        ?: throw JsonUtil.unexpectedNull(
                            "chromecastApplicationIds",
                            "chromecastTestApplicationIDs",
                            reader
                        )
                    bitField0 = bitField0 and 0xffffefff.toInt()
                }

                13 -> {
                    chromecast = chromecastAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "chromecast",
                            "chromecast",
                            reader
                        )
                    bitField0 = bitField0 and 0xffffdfff.toInt()
                }

                14 -> {
                    enablePlayCta = enablePlayCtaAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "enablePlayCTA",
                            "enablePlayCTA",
                            reader
                        )
                    bitField0 = bitField0 and 0xffffbfff.toInt()
                }

                15 -> {
                    slePdpEditorModeMsThreshold = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "slePdpEditorModeMSThreshold",
                            "slePdpEditorModeMSThreshold",
                            reader
                        )
                    bitField0 = bitField0 and 0xffff7fff.toInt()
                }

                16 -> {
                    contentAvailabilityMaxLimit = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "contentAvailabilityMaxLimit",
                            "contentAvailabilityMaxLimit",
                            reader
                        )
                    // From option 16 onward the masks clear bits in the upper half of the Int.
                    // 0xfffeffff clears bit 16, the bit worth 65536.
                    bitField0 = bitField0 and 0xfffeffff.toInt()
                }

                17 -> {
                    contentAvailabilityMaxLimitFreeOffer = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "contentAvailabilityMaxLimitFreeOffer",
                            "contentAvailabilityMaxLimitFreeOffer",
                            reader
                        )
                    bitField0 = bitField0 and 0xfffdffff.toInt()
                }

                18 -> {
                    contentAvailabilityLimit = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "contentAvailabilityLimit",
                            "contentAvailabilityLimit",
                            reader
                        )
                    bitField0 = bitField0 and 0xfffbffff.toInt()
                }

                19 -> {
                    contentAvailabilityLimitFreeOffer = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "contentAvailabilityLimitFreeOffer",
                            "contentAvailabilityLimitFreeOffer",
                            reader
                        )
                    bitField0 = bitField0 and 0xfff7ffff.toInt()
                }

                20 -> {
                    deleteAccountUrl = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "deleteAccountUrl",
                            "deleteAccountUrl",
                            reader
                        )
                    bitField0 = bitField0 and 0xffefffff.toInt()
                }

                21 -> {
                    storeUrl = storeUrlAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("storeUrl", "storeUrl", reader)
                    bitField0 = bitField0 and 0xffdfffff.toInt()
                }

                22 -> {
                    // Only a null for the whole list is rejected here. A null element or a null
                    // map value inside the list is left to the list and map adapters, not to this
                    // check.
                    parentalAgeRatings = parentalAgeRatingsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "parentalAgeRatings",
                            "parentalAgeRatings",
                            reader
                        )
                    bitField0 = bitField0 and 0xffbfffff.toInt()
                }

                23 -> {
                    rottenTomatoesFreshMinimumValue = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "rottenTomatoesFreshMinimumValue",
                            "rottenTomatoesFreshMinimumValue",
                            reader
                        )
                    bitField0 = bitField0 and 0xff7fffff.toInt()
                }

                24 -> {
                    profiles = profilesAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("profiles", "profiles", reader)
                    bitField0 = bitField0 and 0xfeffffff.toInt()
                }

                25 -> {
                    minRatingPercentageValue = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "minRatingPercentageValue",
                            "minRatingPercentageValue",
                            reader
                        )
                    bitField0 = bitField0 and 0xfdffffff.toInt()
                }

                26 -> {
                    hmacAlgoVersion = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "hmacAlgoVersion",
                            "hmacAlgoVersion",
                            reader
                        )
                    bitField0 = bitField0 and 0xfbffffff.toInt()
                }

                27 -> {
                    // Read as a plain Long, with no unit conversion in this adapter. The number
                    // stored is exactly the JSON number.
                    minExpirationDisplayTimeInMinutes = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "minExpirationDisplayTimeInMinutes",
                            "minExpirationDisplayTimeInMinutes",
                            reader
                        )
                    bitField0 = bitField0 and 0xf7ffffff.toInt()
                }

                28 -> {
                    minExpirationDisplayTimeInMinutesFreeOffer = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "minExpirationDisplayTimeInMinutesFreeOffer",
                            "minExpirationDisplayTimeInMinutesFreeOffer",
                            reader
                        )
                    bitField0 = bitField0 and 0xefffffff.toInt()
                }

                29 -> {
                    player = playerAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "player",
                            "player",
                            reader
                        )
                    bitField0 = bitField0 and 0xdfffffff.toInt()
                }

                30 -> {
                    convivaPlayerName = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "convivaPlayerName",
                            "convivaPlayerName",
                            reader
                        )
                    bitField0 = bitField0 and 0xbfffffff.toInt()
                }

                31 -> {
                    pcms = pcmsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "pcms",
                            "pcms",
                            reader
                        )
                    // Option 31 is the top bit of bitField0. Its mask 0x7fffffff already fits in
                    // an Int, so it needs no toInt(). Clearing this bit is what lets bitField0
                    // reach 0 once options 0 to 31 have all been read.
                    bitField0 = bitField0 and 0x7fffffff
                }

                32 -> {
                    location = locationAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "location",
                            "location",
                            reader
                        )
                    // bitField1 starts at option 32, so its bit number is the option minus 32.
                    // location is bit 0, cleared by 0xfffffffe.toInt(), which is -2.
                    bitField1 = bitField1 and 0xfffffffe.toInt()
                }

                33 -> {
                    // No null check here. A JSON null for vamBaseUrl is stored as null and still
                    // clears bit 1 of bitField1. An explicit null therefore counts as present and
                    // reaches the constructor instead of a default, which differs from leaving the
                    // key out.
                    vamBaseUrl = urlAdapter.fromJson(reader)
                    bitField1 = bitField1 and 0xfffffffd.toInt()
                }

                34 -> {
                    inAppNotifications = inAppNotificationsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "inAppNotifications",
                            "inAppNotifications",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffffffb.toInt()
                }

                35 -> {
                    impressionsTracking = impressionsTrackingAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "impressionsTracking",
                            "impressionsTracking",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffffff7.toInt()
                }

                36 -> {
                    spinnerOverlayMsDelay = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "spinnerOverlayMsDelay",
                            "spinnerOverlayMsDelay",
                            reader
                        )
                    bitField1 = bitField1 and 0xffffffef.toInt()
                }

                37 -> {
                    cvsdk = cvsdkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "cvsdk",
                            "cvsdk",
                            reader
                        )
                    bitField1 = bitField1 and 0xffffffdf.toInt()
                }

                38 -> {
                    configVariant = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "configVariant",
                            "configVariant",
                            reader
                        )
                    bitField1 = bitField1 and 0xffffffbf.toInt()
                }

                39 -> {
                    skyIdAuthCodeUrl = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("skyIdAuthCodeUrl", "skyIdAuthCodeUrl", reader)
                    bitField1 = bitField1 and 0xffffff7f.toInt()
                }

                40 -> {
                    // The JSON key identityClientId fills the map local, whose property name
                    // differs from the key; the null error carries both. Map values come from the
                    // String adapter, so each member of that object is expected to hold a string.
                    skyIdClientId = stringMapAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "skyIdClientId",
                            "identityClientId",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffffeff.toInt()
                }

                41 -> {
                    cookieManagement = cookieManagementAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "cookieManagement",
                            "cookieManagement",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffffdff.toInt()
                }

                42 -> {
                    coreVideo = coreVideoAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "coreVideo",
                            "coreVideo",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffffbff.toInt()
                }

                43 -> {
                    channel = channelAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "channel",
                            "channel",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffff7ff.toInt()
                }

                44 -> {
                    lorbeRioHoursOffset = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "lorbeRioHoursOffset",
                            "lorbeRioHoursOffset",
                            reader
                        )
                    bitField1 = bitField1 and 0xffffefff.toInt()
                }

                45 -> {
                    showcaseRailParallaxSensitivity = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "showcaseRailParallaxSensitivity",
                            "showcaseRailParallaxSensitivity",
                            reader
                        )
                    bitField1 = bitField1 and 0xffffdfff.toInt()
                }

                46 -> {
                    sps = spsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("sps", "sps", reader)
                    // Option 46 is bit 14 of bitField1 (46 - 32). 1 shl 14 is 0x4000, and its
                    // complement is the 0xffffbfff applied here.
                    bitField1 = bitField1 and 0xffffbfff.toInt()
                }

                47 -> {
                    spsEndpointHost = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "spsEndpointHost",
                            "spsEndpointHost",
                            reader
                        )
                    bitField1 = bitField1 and 0xffff7fff.toInt()
                }

                48 -> {
                    priraRoFeatures = priraRoFeaturesAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "priraRoFeatures",
                            "priraRoFeatures",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffeffff.toInt()
                }

                49 -> {
                    liveControlsMinimumWindowSeconds = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "liveControlsMinimumWindowSeconds",
                            "liveControlsMinimumWindowSeconds",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffdffff.toInt()
                }

                50 -> {
                    drareLia = drareLiaAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "drareLia",
                            "drareLia",
                            reader
                        )
                    bitField1 = bitField1 and 0xfffbffff.toInt()
                }

                51 -> {
                    nflConsent = nflConsentAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "nflConsent",
                            "nflConsent",
                            reader
                        )
                    bitField1 = bitField1 and 0xfff7ffff.toInt()
                }

                52 -> {
                    sportsConsents = sportsConsentsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "sportsConsents",
                            "sportsConsents",
                            reader
                        )
                    bitField1 = bitField1 and 0xffefffff.toInt()
                }

                53 -> {
                    atom = atomAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("atom", "atom", reader)
                    bitField1 = bitField1 and 0xffdfffff.toInt()
                }

                54 -> {
                    badging = badgingAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "badging",
                            "badging",
                            reader
                        )
                    bitField1 = bitField1 and 0xffbfffff.toInt()
                }

                55 -> {
                    numberedRailBackground = numberedRailVersionedBackgroundAdapter.fromJson(
                        reader
                    )
                        ?: throw JsonUtil.unexpectedNull(
                            "numberedRailBackground",
                            "numberedRailBackground",
                            reader
                        )
                    bitField1 = bitField1 and 0xff7fffff.toInt()
                }

                56 -> {
                    top10AutoplayDelayMs = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "top10AutoplayDelayMs",
                            "top10AutoplayDelayMs",
                            reader
                        )
                    bitField1 = bitField1 and 0xfeffffff.toInt()
                }

                // The JSON key "minTimeWatchedVodChannelsBookmarkMillis" is read through the
                // DurationMillis-qualified adapter into a Duration.
                57 -> {
                    // The null error passes the property name without Millis and the JSON key with
                    // it. A message naming either one leads back to this branch.
                    minTimeWatchedVodChannelsBookmark = durationAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "minTimeWatchedVodChannelsBookmark",
                            "minTimeWatchedVodChannelsBookmarkMillis",
                            reader
                        )
                    // Option 57 maps to bit 25 of bitField1 (57 - 32). 1 shl 25 is 0x02000000, and
                    // its complement is the 0xfdffffff applied here.
                    bitField1 = bitField1 and 0xfdffffff.toInt()
                }

                58 -> {
                    personasFallbacks = personasFallbacksAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "personasFallbacks",
                            "personasFallbacks",
                            reader
                        )
                    bitField1 = bitField1 and 0xfbffffff.toInt()
                }

                59 -> {
                    forceLoadParameters = forceLoadParametersAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "forceLoadParameters",
                            "forceLoadParameters",
                            reader
                        )
                    bitField1 = bitField1 and 0xf7ffffff.toInt()
                }

                60 -> {
                    freeTierRoadblock = freeTierRoadblockAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "freeTierRoadblock",
                            "freeTierRoadblock",
                            reader
                        )
                    bitField1 = bitField1 and 0xefffffff.toInt()
                }

                61 -> {
                    freeTierRoadblockV2 = freeTierRoadblockV2Adapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "freeTierRoadblockV2",
                            "freeTierRoadblockV2",
                            reader
                        )
                    bitField1 = bitField1 and 0xdfffffff.toInt()
                }

                62 -> {
                    bingeMillisecondsBetweenEpisodes = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "bingeMillisecondsBetweenEpisodes",
                            "bingeMillisecondsBetweenEpisodes",
                            reader
                        )
                    bitField1 = bitField1 and 0xbfffffff.toInt()
                }

                63 -> {
                    medalEventIndicatorImage = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "medalEventIndicatorImage",
                            "medalEventIndicatorImage",
                            reader
                        )
                    // Option 63 is the last key in bitField1. Like option 31, it clears the top
                    // bit with the Int literal 0x7fffffff.
                    bitField1 = bitField1 and 0x7fffffff
                }

                64 -> {
                    migrationNotificationEndTime = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "migrationNotificationEndTime",
                            "migrationNotificationEndTime",
                            reader
                        )
                    // bitField2 covers options 64 to 95, and migrationNotificationEndTime, option
                    // 64, is its bit 0. The value is read as a plain Long and stored without any
                    // time conversion.
                    bitField2 = bitField2 and 0xfffffffe.toInt()
                }

                65 -> {
                    network = networkAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("network", "network", reader)
                    bitField2 = bitField2 and 0xfffffffd.toInt()
                }

                66 -> {
                    bingeMillisecondsToMovieSerie = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "bingeMillisecondsToMovieSerie",
                            "bingeMillisecondsToMovieSerie",
                            reader
                        )
                    bitField2 = bitField2 and 0xfffffffb.toInt()
                }

                67 -> {
                    castSize = castSizeAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("castSize", "castSize", reader)
                    bitField2 = bitField2 and 0xfffffff7.toInt()
                }

                68 -> {
                    search = searchAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("search", "search", reader)
                    bitField2 = bitField2 and 0xffffffef.toInt()
                }

                69 -> {
                    videoQualitySettings = videoQualitySettingsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "videoQualitySettings",
                            "videoQualitySettings",
                            reader
                        )
                    bitField2 = bitField2 and 0xffffffdf.toInt()
                }

                70 -> {
                    lowBandwidthMode = lowBandwidthModeAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "lowBandwidthMode",
                            "lowBandwidthMode",
                            reader
                        )
                    bitField2 = bitField2 and 0xffffffbf.toInt()
                }

                71 -> {
                    asyncNotifications = asyncNotificationsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "asyncNotifications",
                            "asyncNotifications",
                            reader
                        )
                    bitField2 = bitField2 and 0xffffff7f.toInt()
                }

                72 -> {
                    tileFallbackBackgroundImageUrl = tileFallbackBackgroundImageUrlAdapter.fromJson(
                        reader
                    )
                        ?: throw JsonUtil.unexpectedNull(
                            "tileFallbackBackgroundImageUrl",
                            "tileFallbackBackgroundImageUrl",
                            reader
                        )
                    // Option 72 is bit 8 of bitField2 (72 - 64), so the mask is 0xfffffeff, every
                    // bit set except the one worth 256.
                    bitField2 = bitField2 and 0xfffffeff.toInt()
                }

                73 -> {
                    backgroundConfigRefreshIntervalMinutes = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "backgroundConfigRefreshIntervalMinutes",
                            "backgroundConfigRefreshIntervalMinutes",
                            reader
                        )
                    bitField2 = bitField2 and 0xfffffdff.toInt()
                }

                74 -> {
                    // Like the background interval above, this minutes value is stored as the raw
                    // Long from the JSON; no conversion to another unit is made here.
                    configRefreshIntervalMinutes = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "configRefreshIntervalMinutes",
                            "configRefreshIntervalMinutes",
                            reader
                        )
                    bitField2 = bitField2 and 0xfffffbff.toInt()
                }

                75 -> {
                    browse = browseAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("browse", "browse", reader)
                    bitField2 = bitField2 and 0xfffff7ff.toInt()
                }

                76 -> {
                    bootstrapService = bootstrapServiceAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "bootstrapService",
                            "bootstrapService",
                            reader
                        )
                    bitField2 = bitField2 and 0xffffefff.toInt()
                }

                77 -> {
                    endpointConfigs = endpointConfigsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "endpointConfigs",
                            "endpointConfigs",
                            reader
                        )
                    bitField2 = bitField2 and 0xffffdfff.toInt()
                }

                78 -> {
                    account = accountAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("account", "account", reader)
                    bitField2 = bitField2 and 0xffffbfff.toInt()
                }

                79 -> {
                    products = productsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("products", "products", reader)
                    // Option 79 is bit 15 of bitField2 (79 - 64). 1 shl 15 is 0x8000, and its
                    // complement is 0xffff7fff.
                    bitField2 = bitField2 and 0xffff7fff.toInt()
                }

                80 -> {
                    widgets = widgetsAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("widgets", "widgets", reader)
                    bitField2 = bitField2 and 0xfffeffff.toInt()
                }

                81 -> {
                    auth = authAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("auth", "auth", reader)
                    bitField2 = bitField2 and 0xfffdffff.toInt()
                }

                82 -> {
                    passiveOnHoldServiceSettings = passiveOnHoldServiceSettingsAdapter.fromJson(
                        reader
                    )
                        ?: throw JsonUtil.unexpectedNull(
                            "passiveOnHoldServiceSettings",
                            "passiveOnHoldServiceSettings",
                            reader
                        )
                    bitField2 = bitField2 and 0xfffbffff.toInt()
                }

                83 -> {
                    // Like vamBaseUrl, option 83 goes through urlAdapter with no null check. An
                    // explicit JSON null is stored and still clears bit 19 (83 - 64) of bitField2.
                    samsungWebPurchaseUrl = urlAdapter.fromJson(reader)
                    bitField2 = bitField2 and 0xfff7ffff.toInt()
                }

                84 -> {
                    scoreCardPredictionGame = scoreCardPredictionGameAdapter.fromJson(
                        reader
                    )
                        ?: throw JsonUtil.unexpectedNull(
                            "scoreCardPredictionGame",
                            "scoreCardPredictionGame",
                            reader
                        )
                    bitField2 = bitField2 and 0xffefffff.toInt()
                }

                85 -> {
                    // This key is read as Int, while most millisecond keys here use longAdapter. A
                    // JSON value outside Int range therefore fails in intAdapter instead of being
                    // stored.
                    pdpAutoplayTimeoutMs = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "pdpAutoplayTimeoutMs",
                            "pdpAutoplayTimeoutMs",
                            reader
                        )
                    bitField2 = bitField2 and 0xffdfffff.toInt()
                }

                86 -> {
                    pdpSocialSharing = pdpSocialSharingAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "pdpSocialSharing",
                            "pdpSocialSharing",
                            reader
                        )
                    bitField2 = bitField2 and 0xffbfffff.toInt()
                }

                87 -> {
                    publicProfileServiceKey = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "publicProfileServiceKey",
                            "publicProfileServiceKey",
                            reader
                        )
                    bitField2 = bitField2 and 0xff7fffff.toInt()
                }

                88 -> {
                    purchaseListing = contentSegmentCategoriesAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "purchaseListing",
                            "purchaseListing",
                            reader
                        )
                    bitField2 = bitField2 and 0xfeffffff.toInt()
                }

                89 -> {
                    verticalVideo = verticalVideoAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "verticalVideo",
                            "verticalVideo",
                            reader
                        )
                    bitField2 = bitField2 and 0xfdffffff.toInt()
                }

                90 -> {
                    gaming = gamingAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "gaming",
                            "gaming",
                            reader
                        )
                    bitField2 = bitField2 and 0xfbffffff.toInt()
                }

                91 -> {
                    showcaseCarouselAutoScrollTimerMs = longAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "showcaseCarouselAutoScrollTimerMs",
                            "showcaseCarouselAutoScrollTimerMs",
                            reader
                        )
                    bitField2 = bitField2 and 0xf7ffffff.toInt()
                }

                92 -> {
                    showcaseRailTrailer = showcaseRailTrailerAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "showcaseRailTrailer",
                            "showcaseRailTrailer",
                            reader
                        )
                    bitField2 = bitField2 and 0xefffffff.toInt()
                }

                93 -> {
                    strongBoxBlackList = strongBoxProblematicDevicesAdapter.fromJson(
                        reader
                    )
                        ?: throw JsonUtil.unexpectedNull(
                            "strongBoxBlackList",
                            "strongBoxBlackList",
                            reader
                        )
                    bitField2 = bitField2 and 0xdfffffff.toInt()
                }

                94 -> {
                    otpCodeLength = intAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "otpCodeLength",
                            "otpCodeLength",
                            reader
                        )
                    // Worked case: suppose otpCodeLength, option 94, is the only key missing. Its
                    // bit is bit 30 of bitField2, so bitField2 ends as 0x40000000 and the other
                    // two masks end as 0. The direct constructor call is then skipped in favour of
                    // the reflective path.
                    bitField2 = bitField2 and 0xbfffffff.toInt()
                }

                95 -> {
                    adobeEdge = adobeEdgeAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull(
                            "adobeEdge",
                            "adobeEdge",
                            reader
                        )
                    // Option 95 is the final key and the top bit of bitField2. It needs the Int
                    // literal 0x7fffffff, like options 31 and 63.
                    bitField2 = bitField2 and 0x7fffffff
                }
            }
        }

        // Consumes the closing brace and checks that the object really ends here. This leaves the
        // caller's reader positioned just after this object.
        reader.endObject()

        // The direct call needs all three masks at zero, which means every one of the 96 keys
        // appeared at least once. If even one key is missing, the reflective defaults-aware path
        // below runs instead.
        if (bitField0 == 0 && bitField1 == 0 && bitField2 == 0) {
            // Every non-null local here was assigned from a non-null adapter result, because each
            // null result threw above. So once all masks are zero these casts cannot fail.
            // vamBaseUrl and samsungWebPurchaseUrl are passed uncast because they may hold an
            // explicit null. Named arguments make this call independent of parameter order, unlike
            // the positional reflective call below.
            return Configurations(
                minimumVersion = minimumVersion,
                forgottenProfilePinLink = forgottenProfilePinLink as String,
                hmacClientName = hmacClientName as String,
                bookmarkPulseSeconds = bookmarkPulseSeconds,
                timeoutMillis = checkSleEventStageBeforePlayingTimeoutMillis,
                signUpSupportedConsentOptions = signUpSupportedConsentOptions as List<String>,
                colors = colors as Configurations.Colors,
                localisationServiceFeatures = localisationServiceFeatures
                    as Configurations.LocalisationServiceFeatures,
                shortformVideoTypes = shortformVideoTypes as Configurations.ShortformVideoTypes,
                languageMappings = languageMappings as Configurations.LanguageMappings,
                imageOptimization = imageOptimization as Configurations.ImageOptimization,
                chromecastApplicationID = chromecastApplicationId as String,
                chromecastApplicationIds = chromecastTestApplicationIds
                    as List<Configurations.ChromecastTestApplication>,
                chromecast = chromecast as Configurations.Chromecast,
                enablePlayCTA = enablePlayCta as Configurations.EnablePlayCTA,
                slePdpEditorModeMSThreshold = slePdpEditorModeMsThreshold,
                contentAvailabilityMaxLimit = contentAvailabilityMaxLimit,
                contentAvailabilityMaxLimitFreeOffer = contentAvailabilityMaxLimitFreeOffer,
                contentAvailabilityLimit = contentAvailabilityLimit,
                contentAvailabilityLimitFreeOffer = contentAvailabilityLimitFreeOffer,
                deleteAccountUrl = deleteAccountUrl as String,
                storeUrl = storeUrl as Configurations.StoreUrl,
                parentalAgeRatings = parentalAgeRatings as List<Map<String, Double>>,
                rottenTomatoesFreshMinimumValue = rottenTomatoesFreshMinimumValue,
                profiles = profiles as Configurations.Profiles,
                minRatingPercentageValue = minRatingPercentageValue,
                hmacAlgoVersion = hmacAlgoVersion as String,
                minExpirationDisplayTimeInMinutes = minExpirationDisplayTimeInMinutes,
                minExpirationDisplayTimeInMinutesFreeOffer = minExpirationDisplayTimeInMinutesFreeOffer,
                player = player as Configurations.Player,
                convivaPlayerName = convivaPlayerName as String,
                pcms = pcms as Configurations.PCMS,
                location = location as Configurations.Location,
                vamBaseUrl = vamBaseUrl,
                inAppNotifications = inAppNotifications as Configurations.InAppNotifications,
                impressionsTracking = impressionsTracking as Configurations.ImpressionsTracking,
                spinnerOverlayMsDelay = spinnerOverlayMsDelay,
                cvsdk = cvsdk as Configurations.CVSDK,
                configVariant = configVariant as String,
                skyIdAuthCodeUrl = skyIdAuthCodeUrl as String,
                skyIdClientId = skyIdClientId as Map<String, String>,
                cookieManagement = cookieManagement as Configurations.CookieManagement,
                coreVideo = coreVideo as Configurations.CoreVideo,
                channel = channel as Configurations.Channel,
                lorbeRioHoursOffset = lorbeRioHoursOffset,
                showcaseRailParallaxSensitivity = showcaseRailParallaxSensitivity,
                sps = sps as Configurations.Sps,
                spsEndpointHost = spsEndpointHost as String,
                priraRoFeatures = priraRoFeatures as Configurations.PriraRoFeatures,
                liveControlsMinimumWindowSeconds = liveControlsMinimumWindowSeconds,
                drareLia = drareLia as Configurations.DrareLia,
                nflConsent = nflConsent as Configurations.NflConsent,
                sportsConsents = sportsConsents as Configurations.SportsConsents,
                atom = atom as Configurations.Atom,
                badging = badging as Configurations.Badging,
                numberedRailBackground = numberedRailBackground
                    as Configurations.NumberedRailVersionedBackground,
                top10AutoplayDelayMs = top10AutoplayDelayMs,
                minTimeWatchedVodChannelsBookmark = minTimeWatchedVodChannelsBookmark as Duration,
                personasFallbacks = personasFallbacks as Configurations.PersonasFallbacks,
                forceLoadParameters = forceLoadParameters as Configurations.ForceLoadParameters,
                freeTierRoadblock = freeTierRoadblock as Configurations.FreeTierRoadblock,
                freeTierRoadblockV2 = freeTierRoadblockV2 as Configurations.FreeTierRoadblockV2,
                bingeMillisecondsBetweenEpisodes = bingeMillisecondsBetweenEpisodes,
                medalEventIndicatorImage = medalEventIndicatorImage as String,
                migrationNotificationEndTime = migrationNotificationEndTime,
                network = network as Configurations.Network,
                bingeMillisecondsToMovieSerie = bingeMillisecondsToMovieSerie,
                castSize = castSize as Configurations.CastSize,
                search = search as Configurations.Search,
                videoQualitySettings = videoQualitySettings as List<Configurations.VideoQualityCapping>,
                lowBandwidthMode = lowBandwidthMode as Configurations.LowBandwidthMode,
                asyncNotifications = asyncNotifications as Configurations.AsyncNotifications,
                tileFallbackBackgroundImageUrl = tileFallbackBackgroundImageUrl
                    as Configurations.TileFallbackBackgroundImageUrl,
                backgroundConfigRefreshIntervalMinutes = backgroundConfigRefreshIntervalMinutes,
                configRefreshIntervalMinutes = configRefreshIntervalMinutes,
                browse = browse as Configurations.Browse,
                bootstrapService = bootstrapService as Configurations.BootstrapService,
                endpointConfigs = endpointConfigs as Configurations.EndpointConfigs,
                account = account as Configurations.Account,
                products = products as Configurations.Products,
                widgets = widgets as Configurations.Widgets,
                auth = auth as Configurations.Auth,
                passiveOnHoldServiceSettings = passiveOnHoldServiceSettings
                    as Configurations.PassiveOnHoldServiceSettings,
                samsungWebPurchaseUrl = samsungWebPurchaseUrl,
                scoreCardPredictionGame = scoreCardPredictionGame as Configurations.ScoreCardPredictionGame,
                pdpAutoplayTimeoutMs = pdpAutoplayTimeoutMs,
                pdpSocialSharing = pdpSocialSharing as Configurations.PdpSocialSharing,
                publicProfileServiceKey = publicProfileServiceKey as String,
                purchaseListing = purchaseListing as List<Configurations.ContentSegmentCategory>,
                verticalVideo = verticalVideo as Configurations.VerticalVideo,
                gaming = gaming as Configurations.Gaming,
                showcaseCarouselAutoScrollTimerMs = showcaseCarouselAutoScrollTimerMs,
                showcaseRailTrailer = showcaseRailTrailer as Configurations.ShowcaseRailTrailer,
                strongBoxBlackList = strongBoxBlackList as List<Configurations.StrongBoxProblematicDevice>,
                otpCodeLength = otpCodeLength,
                adobeEdge = adobeEdge as Configurations.AdobeEdge
            )
        }

        // Reflection fallback for any missing params
        val constructor = cachedConstructor ?: run {
            // Lists one Class per property in constructor order. Long and Int properties use
            // javaPrimitiveType because those parameters are primitive, and generic parameters
            // appear as their raw List or Map class. The three trailing Int entries receive the
            // masks, and the last entry is the marker type from JsonUtil. A property added,
            // removed, reordered or retyped in Configurations needs the same change here and in
            // the newInstance arguments.
            val paramTypes = arrayOf(
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, List::class.java,
                Configurations.Colors::class.java,
                Configurations.LocalisationServiceFeatures::class.java,
                Configurations.ShortformVideoTypes::class.java,
                Configurations.LanguageMappings::class.java,
                Configurations.ImageOptimization::class.java, String::class.java,
                List::class.java, Configurations.Chromecast::class.java,
                Configurations.EnablePlayCTA::class.java, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                Configurations.StoreUrl::class.java, List::class.java,
                Int::class.javaPrimitiveType, Configurations.Profiles::class.java,
                Int::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Configurations.Player::class.java,
                String::class.java, Configurations.PCMS::class.java,
                Configurations.Location::class.java, String::class.java,
                Configurations.InAppNotifications::class.java,
                Configurations.ImpressionsTracking::class.java, Long::class.javaPrimitiveType,
                Configurations.CVSDK::class.java, String::class.java, String::class.java,
                Map::class.java, Configurations.CookieManagement::class.java,
                Configurations.CoreVideo::class.java, Configurations.Channel::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Configurations.Sps::class.java, String::class.java,
                Configurations.PriraRoFeatures::class.java, Long::class.javaPrimitiveType,
                Configurations.DrareLia::class.java,
                Configurations.NflConsent::class.java,
                Configurations.SportsConsents::class.java, Configurations.Atom::class.java,
                Configurations.Badging::class.java,
                Configurations.NumberedRailVersionedBackground::class.java,
                Long::class.javaPrimitiveType, Duration::class.java,
                Configurations.PersonasFallbacks::class.java,
                Configurations.ForceLoadParameters::class.java,
                Configurations.FreeTierRoadblock::class.java,
                Configurations.FreeTierRoadblockV2::class.java, Long::class.javaPrimitiveType,
                String::class.java, Long::class.javaPrimitiveType,
                Configurations.Network::class.java, Long::class.javaPrimitiveType,
                Configurations.CastSize::class.java, Configurations.Search::class.java,
                List::class.java, Configurations.LowBandwidthMode::class.java,
                Configurations.AsyncNotifications::class.java,
                Configurations.TileFallbackBackgroundImageUrl::class.java,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Configurations.Browse::class.java, Configurations.BootstrapService::class.java,
                Configurations.EndpointConfigs::class.java, Configurations.Account::class.java,
                Configurations.Products::class.java, Configurations.Widgets::class.java,
                Configurations.Auth::class.java,
                Configurations.PassiveOnHoldServiceSettings::class.java, String::class.java,
                Configurations.ScoreCardPredictionGame::class.java,
                Int::class.javaPrimitiveType, Configurations.PdpSocialSharing::class.java,
                String::class.java, List::class.java,
                Configurations.VerticalVideo::class.java, Configurations.Gaming::class.java,
                Long::class.javaPrimitiveType, Configurations.ShowcaseRailTrailer::class.java,
                List::class.java, Int::class.javaPrimitiveType, Configurations.AdobeEdge::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            )
            // getDeclaredConstructor throws NoSuchMethodException unless some constructor has
            // exactly these parameter types. On success, also stores the result in
            // cachedConstructor so later partial documents reuse it.
            Configurations::class.java.getDeclaredConstructor(*paramTypes).also {
                cachedConstructor = it
            }
        }

        // Arguments follow the paramTypes order exactly. A missing property's local still holds
        // its zero or null start value, and its still-set mask bit tells the constructor to use
        // the default instead. For example, with only otpCodeLength missing, the zero passed for
        // it is ignored because bit 30 of bitField2 is set. The trailing null fills the marker
        // parameter. An error thrown by the constructor body comes out wrapped in
        // InvocationTargetException.
        return constructor.newInstance(
            minimumVersion,
            forgottenProfilePinLink,
            hmacClientName,
            bookmarkPulseSeconds,
            checkSleEventStageBeforePlayingTimeoutMillis,
            signUpSupportedConsentOptions,
            colors,
            localisationServiceFeatures,
            shortformVideoTypes,
            languageMappings,
            imageOptimization,
            chromecastApplicationId,
            chromecastTestApplicationIds,
            chromecast,
            enablePlayCta,
            slePdpEditorModeMsThreshold,
            contentAvailabilityMaxLimit,
            contentAvailabilityMaxLimitFreeOffer,
            contentAvailabilityLimit,
            contentAvailabilityLimitFreeOffer,
            deleteAccountUrl,
            storeUrl,
            parentalAgeRatings,
            rottenTomatoesFreshMinimumValue,
            profiles,
            minRatingPercentageValue,
            hmacAlgoVersion,
            minExpirationDisplayTimeInMinutes,
            minExpirationDisplayTimeInMinutesFreeOffer,
            player,
            convivaPlayerName,
            pcms,
            location,
            vamBaseUrl,
            inAppNotifications,
            impressionsTracking,
            spinnerOverlayMsDelay,
            cvsdk,
            configVariant,
            skyIdAuthCodeUrl,
            skyIdClientId,
            cookieManagement,
            coreVideo,
            channel,
            lorbeRioHoursOffset,
            showcaseRailParallaxSensitivity,
            sps,
            spsEndpointHost,
            priraRoFeatures,
            liveControlsMinimumWindowSeconds,
            drareLia,
            nflConsent,
            sportsConsents,
            atom,
            badging,
            numberedRailBackground,
            top10AutoplayDelayMs,
            minTimeWatchedVodChannelsBookmark,
            personasFallbacks,
            forceLoadParameters,
            freeTierRoadblock,
            freeTierRoadblockV2,
            bingeMillisecondsBetweenEpisodes,
            medalEventIndicatorImage,
            migrationNotificationEndTime,
            network,
            bingeMillisecondsToMovieSerie,
            castSize,
            search,
            videoQualitySettings,
            lowBandwidthMode,
            asyncNotifications,
            tileFallbackBackgroundImageUrl,
            backgroundConfigRefreshIntervalMinutes,
            configRefreshIntervalMinutes,
            browse,
            bootstrapService,
            endpointConfigs,
            account,
            products,
            widgets,
            auth,
            passiveOnHoldServiceSettings,
            samsungWebPurchaseUrl,
            scoreCardPredictionGame,
            pdpAutoplayTimeoutMs,
            pdpSocialSharing,
            publicProfileServiceKey,
            purchaseListing,
            verticalVideo,
            gaming,
            showcaseCarouselAutoScrollTimerMs,
            showcaseRailTrailer,
            strongBoxBlackList,
            otpCodeLength,
            adobeEdge,
            bitField0,
            bitField1,
            bitField2,
            null
        )
    }

    /**
     * Writes one JSON object with all 96 keys in options order, each name followed by exactly one
     * value from its delegate adapter. Every key is written, even when its value equals a default.
     * Reading the output back can then take the direct constructor path in fromJson, unless a null
     * value was dropped by a writer that does not serialize nulls.
     */
    override fun toJson(writer: JsonWriter, value_: Configurations?) {
        // A null Configurations is refused with NullPointerException instead of being written as
        // JSON null. The message points to nullSafe(), which wraps this adapter and deals with
        // null before this method is reached.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Opens the object that endObject closes at the bottom. Between them, each name call must
        // be followed by exactly one value, or the writer rejects the next name.
        writer.beginObject()
        writer.name("minimumVersion")
        longAdapter.toJson(writer, value_.minimumVersion)
        writer.name("forgottenProfilePinLink")
        stringAdapter.toJson(writer, value_.forgottenProfilePinLink)
        writer.name("hmacClientName")
        stringAdapter.toJson(writer, value_.hmacClientName)
        writer.name("bookmarkPulseSeconds")
        intAdapter.toJson(writer, value_.bookmarkPulseSeconds)
        // The property timeoutMillis is written under the same key that option 4 reads, so the
        // name mapping survives a write-then-read.
        writer.name("checkSLEEventStageBeforePlayingTimeoutMilisec")
        longAdapter.toJson(writer, value_.timeoutMillis)
        writer.name("signUpSupportedConsentOptions")
        stringListAdapter.toJson(writer, value_.signUpSupportedConsentOptions)
        writer.name("colors")
        colorsAdapter.toJson(writer, value_.colors)
        writer.name("localisationServiceFeatures")
        localisationServiceFeaturesAdapter.toJson(writer, value_.localisationServiceFeatures)
        writer.name("shortformVideoTypes")
        shortformVideoTypesAdapter.toJson(writer, value_.shortformVideoTypes)
        writer.name("languageMappings")
        languageMappingsAdapter.toJson(writer, value_.languageMappings)
        writer.name("imageOptimization")
        imageOptimizationAdapter.toJson(writer, value_.imageOptimization)
        writer.name("chromecastApplicationID")
        stringAdapter.toJson(writer, value_.chromecastApplicationID)
        // chromecastApplicationIds is written under chromecastTestApplicationIDs, mirroring option
        // 12 in fromJson.
        writer.name("chromecastTestApplicationIDs")
        chromecastTestApplicationsAdapter.toJson(writer, value_.chromecastApplicationIds)
        writer.name("chromecast")
        chromecastAdapter.toJson(writer, value_.chromecast)
        writer.name("enablePlayCTA")
        enablePlayCtaAdapter.toJson(writer, value_.enablePlayCTA)
        writer.name("slePdpEditorModeMSThreshold")
        longAdapter.toJson(writer, value_.slePdpEditorModeMSThreshold)
        writer.name("contentAvailabilityMaxLimit")
        intAdapter.toJson(writer, value_.contentAvailabilityMaxLimit)
        writer.name("contentAvailabilityMaxLimitFreeOffer")
        intAdapter.toJson(writer, value_.contentAvailabilityMaxLimitFreeOffer)
        writer.name("contentAvailabilityLimit")
        intAdapter.toJson(writer, value_.contentAvailabilityLimit)
        writer.name("contentAvailabilityLimitFreeOffer")
        intAdapter.toJson(writer, value_.contentAvailabilityLimitFreeOffer)
        writer.name("deleteAccountUrl")
        stringAdapter.toJson(writer, value_.deleteAccountUrl)
        writer.name("storeUrl")
        storeUrlAdapter.toJson(writer, value_.storeUrl)
        writer.name("parentalAgeRatings")
        parentalAgeRatingsAdapter.toJson(writer, value_.parentalAgeRatings)
        writer.name("rottenTomatoesFreshMinimumValue")
        intAdapter.toJson(writer, value_.rottenTomatoesFreshMinimumValue)
        writer.name("profiles")
        profilesAdapter.toJson(writer, value_.profiles)
        writer.name("minRatingPercentageValue")
        intAdapter.toJson(writer, value_.minRatingPercentageValue)
        writer.name("hmacAlgoVersion")
        stringAdapter.toJson(writer, value_.hmacAlgoVersion)
        writer.name("minExpirationDisplayTimeInMinutes")
        longAdapter.toJson(writer, value_.minExpirationDisplayTimeInMinutes)
        writer.name("minExpirationDisplayTimeInMinutesFreeOffer")
        longAdapter.toJson(writer, value_.minExpirationDisplayTimeInMinutesFreeOffer)
        writer.name("player")
        playerAdapter.toJson(writer, value_.player)
        writer.name("convivaPlayerName")
        stringAdapter.toJson(writer, value_.convivaPlayerName)
        writer.name("pcms")
        pcmsAdapter.toJson(writer, value_.pcms)
        writer.name("location")
        locationAdapter.toJson(writer, value_.location)
        writer.name("vamBaseUrl")
        // vamBaseUrl may be null. Whether a null value keeps its key in the output depends on the
        // String adapter and on the writer's serializeNulls setting.
        urlAdapter.toJson(writer, value_.vamBaseUrl)
        writer.name("inAppNotifications")
        inAppNotificationsAdapter.toJson(writer, value_.inAppNotifications)
        writer.name("impressionsTracking")
        impressionsTrackingAdapter.toJson(writer, value_.impressionsTracking)
        writer.name("spinnerOverlayMsDelay")
        longAdapter.toJson(writer, value_.spinnerOverlayMsDelay)
        writer.name("cvsdk")
        cvsdkAdapter.toJson(writer, value_.cvsdk)
        writer.name("configVariant")
        stringAdapter.toJson(writer, value_.configVariant)
        writer.name("skyIdAuthCodeUrl")
        stringAdapter.toJson(writer, value_.skyIdAuthCodeUrl)
        // The map property is written back under identityClientId, the key that option 40 reads.
        writer.name("identityClientId")
        stringMapAdapter.toJson(writer, value_.skyIdClientId)
        writer.name("cookieManagement")
        cookieManagementAdapter.toJson(writer, value_.cookieManagement)
        writer.name("coreVideo")
        coreVideoAdapter.toJson(writer, value_.coreVideo)
        writer.name("channel")
        channelAdapter.toJson(writer, value_.channel)
        writer.name("lorbeRioHoursOffset")
        intAdapter.toJson(writer, value_.lorbeRioHoursOffset)
        writer.name("showcaseRailParallaxSensitivity")
        intAdapter.toJson(writer, value_.showcaseRailParallaxSensitivity)
        writer.name("sps")
        spsAdapter.toJson(writer, value_.sps)
        writer.name("spsEndpointHost")
        stringAdapter.toJson(writer, value_.spsEndpointHost)
        writer.name("priraRoFeatures")
        priraRoFeaturesAdapter.toJson(writer, value_.priraRoFeatures)
        writer.name("liveControlsMinimumWindowSeconds")
        longAdapter.toJson(writer, value_.liveControlsMinimumWindowSeconds)
        writer.name("drareLia")
        drareLiaAdapter.toJson(writer, value_.drareLia)
        writer.name("nflConsent")
        nflConsentAdapter.toJson(writer, value_.nflConsent)
        writer.name("sportsConsents")
        sportsConsentsAdapter.toJson(writer, value_.sportsConsents)
        writer.name("atom")
        atomAdapter.toJson(writer, value_.atom)
        writer.name("badging")
        badgingAdapter.toJson(writer, value_.badging)
        writer.name("numberedRailBackground")
        numberedRailVersionedBackgroundAdapter.toJson(writer, value_.numberedRailBackground)
        writer.name("top10AutoplayDelayMs")
        longAdapter.toJson(writer, value_.top10AutoplayDelayMs)
        // The Duration goes through the same DurationMillis-qualified adapter used for reading,
        // under the key ending in Millis. The written value therefore has the form that fromJson
        // reads back.
        writer.name("minTimeWatchedVodChannelsBookmarkMillis")
        durationAdapter.toJson(writer, value_.minTimeWatchedVodChannelsBookmark)
        writer.name("personasFallbacks")
        personasFallbacksAdapter.toJson(writer, value_.personasFallbacks)
        writer.name("forceLoadParameters")
        forceLoadParametersAdapter.toJson(writer, value_.forceLoadParameters)
        writer.name("freeTierRoadblock")
        freeTierRoadblockAdapter.toJson(writer, value_.freeTierRoadblock)
        writer.name("freeTierRoadblockV2")
        freeTierRoadblockV2Adapter.toJson(writer, value_.freeTierRoadblockV2)
        writer.name("bingeMillisecondsBetweenEpisodes")
        longAdapter.toJson(writer, value_.bingeMillisecondsBetweenEpisodes)
        writer.name("medalEventIndicatorImage")
        stringAdapter.toJson(writer, value_.medalEventIndicatorImage)
        writer.name("migrationNotificationEndTime")
        longAdapter.toJson(writer, value_.migrationNotificationEndTime)
        writer.name("network")
        networkAdapter.toJson(writer, value_.network)
        writer.name("bingeMillisecondsToMovieSerie")
        longAdapter.toJson(writer, value_.bingeMillisecondsToMovieSerie)
        writer.name("castSize")
        castSizeAdapter.toJson(writer, value_.castSize)
        writer.name("search")
        searchAdapter.toJson(writer, value_.search)
        writer.name("videoQualitySettings")
        videoQualitySettingsAdapter.toJson(writer, value_.videoQualitySettings)
        writer.name("lowBandwidthMode")
        lowBandwidthModeAdapter.toJson(writer, value_.lowBandwidthMode)
        writer.name("asyncNotifications")
        asyncNotificationsAdapter.toJson(writer, value_.asyncNotifications)
        writer.name("tileFallbackBackgroundImageUrl")
        tileFallbackBackgroundImageUrlAdapter.toJson(writer, value_.tileFallbackBackgroundImageUrl)
        writer.name("backgroundConfigRefreshIntervalMinutes")
        longAdapter.toJson(writer, value_.backgroundConfigRefreshIntervalMinutes)
        writer.name("configRefreshIntervalMinutes")
        longAdapter.toJson(writer, value_.configRefreshIntervalMinutes)
        writer.name("browse")
        browseAdapter.toJson(writer, value_.browse)
        writer.name("bootstrapService")
        bootstrapServiceAdapter.toJson(writer, value_.bootstrapService)
        writer.name("endpointConfigs")
        endpointConfigsAdapter.toJson(writer, value_.endpointConfigs)
        writer.name("account")
        accountAdapter.toJson(writer, value_.account)
        writer.name("products")
        productsAdapter.toJson(writer, value_.products)
        writer.name("widgets")
        widgetsAdapter.toJson(writer, value_.widgets)
        writer.name("auth")
        authAdapter.toJson(writer, value_.auth)
        writer.name("passiveOnHoldServiceSettings")
        passiveOnHoldServiceSettingsAdapter.toJson(writer, value_.passiveOnHoldServiceSettings)
        writer.name("samsungWebPurchaseUrl")
        // samsungWebPurchaseUrl is the other nullable value and is written through urlAdapter, so
        // a null here behaves as described for vamBaseUrl.
        urlAdapter.toJson(writer, value_.samsungWebPurchaseUrl)
        writer.name("scoreCardPredictionGame")
        scoreCardPredictionGameAdapter.toJson(writer, value_.scoreCardPredictionGame)
        writer.name("pdpAutoplayTimeoutMs")
        intAdapter.toJson(writer, value_.pdpAutoplayTimeoutMs)
        writer.name("pdpSocialSharing")
        pdpSocialSharingAdapter.toJson(writer, value_.pdpSocialSharing)
        writer.name("publicProfileServiceKey")
        stringAdapter.toJson(writer, value_.publicProfileServiceKey)
        writer.name("purchaseListing")
        contentSegmentCategoriesAdapter.toJson(writer, value_.purchaseListing)
        writer.name("verticalVideo")
        verticalVideoAdapter.toJson(writer, value_.verticalVideo)
        writer.name("gaming")
        gamingAdapter.toJson(writer, value_.gaming)
        writer.name("showcaseCarouselAutoScrollTimerMs")
        longAdapter.toJson(writer, value_.showcaseCarouselAutoScrollTimerMs)
        writer.name("showcaseRailTrailer")
        showcaseRailTrailerAdapter.toJson(writer, value_.showcaseRailTrailer)
        writer.name("strongBoxBlackList")
        strongBoxProblematicDevicesAdapter.toJson(writer, value_.strongBoxBlackList)
        writer.name("otpCodeLength")
        intAdapter.toJson(writer, value_.otpCodeLength)
        writer.name("adobeEdge")
        adobeEdgeAdapter.toJson(writer, value_.adobeEdge)
        // Closes the object opened by beginObject. Without this call the writer would stay inside
        // an open object and the output would be incomplete.
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the adapted type. This is the text shown when the adapter is
     * printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Configurations)"
    }
}
