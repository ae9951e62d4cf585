/*
 * Defines a closed set of analytics events. Each event fixes an event name and an optional
 * attribute map, and passes both up to TrackingMarker. Startup steps all share the name "Startup"
 * and differ only by their "eventStep" attribute; Launch also records a landing page. The PDP,
 * deeplink, tile and section events are data classes: their secondary constructors build the map
 * from asset or section details, and their primary constructors accept any map or null. All keys
 * and event names live in one private companion object, so outside callers choose an event type
 * but never write the strings themselves.
 */
package app.analytics

import tracking2.TrackingMarker

/**
 * Subclasses that override attributes pass their own value through this constructor, so
 * TrackingMarker receives the same map that the property exposes.
 */
sealed class AnalyticsEvent(
    override val name: String,
    override val attributes: Map<String, Any>? = null
) : TrackingMarker (
    name = name,
    attributes = attributes
) {

    /**
     * Every subclass reports the fixed name "Startup". Attributes has no default here, so each
     * step must supply a map, and every shown map carries the "eventStep" key.
     */
    sealed class StartupEvent(
        override val attributes: Map<String, Any>?
    ) : AnalyticsEvent(
        name = EVENT_STARTUP,
        attributes = attributes
    ) {

        /**
         * For example, Launch(LandingPage.Template) yields eventStep=launch and
         * landingPage=interstitial. Because Launch is a data class, its equality and hashCode
         * depend only on landingPage.
         */
        data class Launch(
            private val landingPage: LandingPage
        ) : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to LAUNCH_PARAMETER,
                LANDING_PAGE_KEY to landingPage.value
            )
        ) {

            /**
             * The value field is the string that gets sent, and it can differ from the constant
             * name: Template sends "interstitial".
             */
            enum class LandingPage(val value: String) {
                Browse("browse"),
                MenuClick("menuClick"),
                Immersive("immersive"),
                Template("interstitial"),
                WhosWatching("whosWatching"),
                ErrorMessage("errorMessage"),
                SetUpYourProfile("setUpYourProfile")
            }
        }

        /**
         * Each step object is a singleton holding a fixed one-entry map, so it sends identical
         * attributes every time it is reported.
         */
        object AppLogosStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to APP_LOGOS_PARAMETER
            )
        )

        object BootstrapResourcesStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to BOOTSTRAP_RESOURCES_PARAMETER
            )
        )

        object LabelsStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to LABELS_PARAMETER
            )
        )

        object AudioSubtitlesStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to AUDIO_SUBTITLES_PARAMETER
            )
        )

        object LocalisationFreshStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to LOCALISATION_FRESH_PARAMETER
            )
        )

        object LocalisationCachedStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to LOCALISATION_CACHED_PARAMETER
            )
        )

        object AdvertisingStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to ADVERTISING_PARAMETER
            )
        )

        object MParticleStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to MPARTICLE_PARAMETER
            )
        )

        object PublicProfileStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to PUBLIC_PROFILE_PARAMETER
            )
        )

        object MenuStep : StartupEvent(
            attributes = mapOf(
                EVENT_STEP_KEY to MENU_PARAMETER
            )
        )
    }

    /**
     * StartupLoad shares the "Startup" name but sits outside StartupEvent. It passes no
     * attributes, so its attributes are null and it has no eventStep key, and a when over
     * StartupEvent will not match it.
     */
    object StartupLoad : AnalyticsEvent(
        name = EVENT_STARTUP
    )

    /**
     * PdpHeroLoad, PdpCollectionsLoad and DorveNiaLoad all report as "PDPLoad"; the "section"
     * attribute set by the secondary constructors is what tells them apart.
     */
    data class PdpHeroLoad(
        override val attributes: Map<String, Any>? = null
    ) : AnalyticsEvent(
        name = EVENT_PDP_LOAD,
        attributes = attributes
    ) {
        /**
         * For example, PdpHeroLoad("a1", "Title", "movie") gives assetId=a1, assetName=Title,
         * assetType=movie and section=Hero.
         */
        constructor(assetId: String, assetName: String, assetType: String) : this(
            mapOf(
                KEY_ASSET_ID to assetId,
                KEY_ASSET_NAME to assetName,
                KEY_ASSET_TYPE to assetType,
                KEY_SECTION to PdpSection.Hero.title
            )
        )
    }

    data class PdpCollectionsLoad(
        override val attributes: Map<String, Any>? = null
    ) : AnalyticsEvent(
        name = EVENT_PDP_LOAD,
        attributes = attributes
    ) {
        constructor(assetId: String, assetName: String, assetType: String) : this(
            mapOf(
                KEY_ASSET_ID to assetId,
                KEY_ASSET_NAME to assetName,
                KEY_ASSET_TYPE to assetType,
                KEY_SECTION to PdpSection.Collections.title
            )
        )
    }

    data class DorveNiaLoad(
        override val attributes: Map<String, Any>? = null
    ) : AnalyticsEvent(
        name = EVENT_PDP_LOAD,
        attributes = attributes
    ) {
        /**
         * This constructor sets only the asset id and section "Mini". The name and type keys are
         * absent, unlike the other two PDPLoad events.
         */
        constructor(assetId: String) : this(
            attributes = mapOf(
                KEY_ASSET_ID to assetId,
                KEY_SECTION to PdpSection.Mini.title
            )
        )
    }

    /**
     * DeeplinkVst, BrowseVstLoad and PdpVstLoad build the same three asset keys and differ only in
     * their event names: "DeeplinkVST", "TileVST" and "PDPVST".
     */
    data class DeeplinkVst(
        override val attributes: Map<String, Any>? = null
    ) : AnalyticsEvent(
        name = EVENT_DEEPLINK_VST,
        attributes = attributes
    ) {
        constructor(assetId: String, assetName: String, assetType: String) : this(
            mapOf(
                KEY_ASSET_ID to assetId,
                KEY_ASSET_NAME to assetName,
                KEY_ASSET_TYPE to assetType
            )
        )
    }

    /**
     * This event reports under "TileVST", not under a browse-named event.
     */
    data class BrowseVstLoad(
        override val attributes: Map<String, Any> ? = null
    ) : AnalyticsEvent(
        name = EVENT_TILE_VST,
        attributes = attributes
    ) {
        constructor(assetId: String, assetName: String, assetType: String) : this(
            mapOf(
                KEY_ASSET_ID to assetId,
                KEY_ASSET_NAME to assetName,
                KEY_ASSET_TYPE to assetType,
            )
        )
    }

    data class PdpVstLoad(
        override val attributes: Map<String, Any>? = null
    ) : AnalyticsEvent(
        name = EVENT_PDP_VST,
        attributes = attributes
    ) {
        constructor(assetId: String, assetName: String, assetType: String) : this(
            mapOf(
                KEY_ASSET_ID to assetId,
                KEY_ASSET_NAME to assetName,
                KEY_ASSET_TYPE to assetType
            )
        )
    }

    /**
     * Unlike the other data classes, attributes has no default here, so a caller using the primary
     * constructor must pass a map or an explicit null.
     */
    data class SectionLoad(
        override val attributes: Map<String, Any>?
    ) : AnalyticsEvent(
        name = EVENT_SECTION_LOAD,
        attributes = attributes
    ) {
        /**
         * For example, SectionLoad("Home", SectionType.MENU) sends sectionName=Home and
         * sectionType=Menu; the enum's title is sent, not its constant name.
         */
        constructor(sectionName: String, sectionType: SectionType) : this(
            mapOf(
                KEY_SECTION_NAME to sectionName,
                KEY_SECTION_TYPE to sectionType.title
            )
        )

        enum class SectionType(val title: String) {
            MENU("Menu"),
            COLLECTIONS("Collections")
        }

    }

    /**
     * Because this enum is private, only the PDPLoad secondary constructors can set a section
     * title; callers using a primary constructor must write the "section" value themselves.
     */
    private enum class PdpSection(val title: String) {
        Mini("Mini"),
        Hero("Hero"),
        Collections("Collections")
    }

    /**
     * These constants are reachable from the nested subclasses but hidden from callers, so
     * changing a string here changes what every event sends.
     */
    private companion object {
        private const val KEY_ASSET_ID = "assetId"
        private const val KEY_ASSET_NAME = "assetName"
        private const val KEY_ASSET_TYPE = "assetType"

        private const val EVENT_STARTUP =  "Startup"
        private const val EVENT_TILE_VST = "TileVST"
        private const val EVENT_DEEPLINK_VST = "DeeplinkVST"
        private const val EVENT_PDP_VST = "PDPVST"
        private const val EVENT_PDP_LOAD = "PDPLoad"
        private const val EVENT_SECTION_LOAD = "SectionLoad"

        /**
         * The eventStep values are the only thing distinguishing one StartupEvent from another, so
         * each must stay distinct.
         */
        private const val EVENT_STEP_KEY = "eventStep"
        private const val LANDING_PAGE_KEY = "landingPage"
        private const val LAUNCH_PARAMETER = "launch"
        private const val APP_LOGOS_PARAMETER = "appLogos"
        private const val BOOTSTRAP_RESOURCES_PARAMETER = "bootstrapResources"
        private const val MPARTICLE_PARAMETER = "mParticle"
        private const val MENU_PARAMETER = "menu"
        private const val PUBLIC_PROFILE_PARAMETER = "publicProfile"
        private const val LABELS_PARAMETER = "labels"
        private const val AUDIO_SUBTITLES_PARAMETER = "audioSubtitles"
        private const val LOCALISATION_FRESH_PARAMETER = "localisationFresh"
        private const val LOCALISATION_CACHED_PARAMETER = "localisationCached"
        private const val ADVERTISING_PARAMETER = "advertising"

        private const val KEY_SECTION = "section"
        private const val KEY_SECTION_NAME = "sectionName"
        private const val KEY_SECTION_TYPE = "sectionType"
    }
}
