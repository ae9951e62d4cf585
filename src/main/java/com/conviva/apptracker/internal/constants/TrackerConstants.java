/*
 * Gathers the tracker's shared constants in one place: feature and event names, schema
 * identifiers, storage and remote-config keys, network and sampling field names, default intervals
 * and caps, and two enums that map an option to the number or token it stands for. Every field is
 * public static final, and the String and int ones set from constant expressions are inlined into
 * the classes that read them, so a changed value reaches those classes only when they are
 * recompiled.
 */
package com.conviva.apptracker.internal.constants;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class TrackerConstants {
    /**
     * The strings from here down to the diagnostic info event all differ from one another, so any
     * of them can key a map without clashing.
     */
    public static final String CONVIVA_INSTALL_TRACKING = "ConvivaInstallTracking";
    public static final String CONVIVA_SCREEN_VIEW_TRACKING = "ConvivaScreenView";
    public static final String CONVIVA_LIFE_CYCLE_TRACKING = "ConvivaLifecycleTracking";
    public static final String CONVIVA_NETWORK_EVENT = "ConvivaNetworkEvent";
    public static final String CONVIVA_DEEP_LINK_REPORTING = "ConvivaDeepClickReporting";
    public static final String CONVIVA_DIAGNOSTIC_EVENT = "ConvivaTrackerDiagnostic";
    public static final String CONVIVA_CRASH_REPORTING = "ConvivaCrashReporting";
    /**
     * Default namespace; the legacy session key below is built from it, so changing it changes
     * that key as well.
     */
    public static final String CONVIVA_DEFAULT_NAMESPACE = "CAT";
    public static final String CONVIVA_FRAGMENT_VIEW = "conviva_fragment_view";
    public static final String CONVIVA_VIEW_CLICK = "conviva_click";
    public static final String CONVIVA_COMPOSE_VIEW = "conviva_compose_view";
    public static final String CONVIVA_REVENUE_EVENT_NAME = "conviva_revenue_event";
    /**
     * Kept as a full address with the https scheme already in it.
     */
    public static final String CONVIVA_PRODUCTION_ENDPOINT = "https://appgw.example";
    public static final String CONVIVA_ANR_REPORTING = "ConvivaANRReporting";
    public static final String CONVIVA_CUSTOM_EVENT = "ConvivaCustomEvent";
    public static final String CONVIVA_DIAGNOSTIC_INFO_EVENT = "ConvivaDiagnosticInfoEvent";
    // Crash Agent Key Names
    public static final String CONVIVA_ANR_V2 = "conviva_anr_v2";
    public static final String CONVIVA_CRASH_V2 = "conviva_crash_v2";
    /**
     * Separate keys for the crash and ANR last-access values, so writing one never overwrites the
     * other.
     */
    public static final String APPEXITINFO_CRASH_LAST_ACCESS_DATE = "aei_crash_lad";
    public static final String APPEXITINFO_ANR_LAST_ACCESS_DATE = "aei_anr_lad";
    // Scheme
    public static final String CONVIVA_APPLICATION_SCHEMA =
        "iglu:com.conviva/app/jsonschema/1-0-0";
    /**
     * Short schema ids have three slash-separated parts ending in a dash-separated number triple;
     * only the application and diagnostic info schemas are written in the full prefixed form.
     */
    public static final String SCHEMA_CONVIVA_ID = "cv/clid/1-0-2";
    public static final String SCHEMA_VIDEO_EVENTS = "cv/ve/1-0-6";
    public static final String SCHEMA_APP_LOADTIME = "cvm/aalt/1-0-2";
    public static final String SCHEMA_SCREEN_LOADTIME = "cvm/aslt/1-0-0";
    public static final String SCHEMA_SCREEN_BUNDLE_INFO_JSON = "cvm/bi/1-0-0";
    public static final String SCHEMA_NETWORK_EVENT = "cv/nr/1-0-5";
    // SNOWPLOW SCHEMA
    public static final String MOBILE_SCHEMA = "sp/mcx/1-0-2";
    public static final String SCHEMA_USER_TIMINGS = "sp/tm/1-0-0";
    public static final String SCHEMA_APPLICATION = "spm/app/1-0-0";
    public static final String SCHEMA_APPLICATION_INSTALL = "spm/ai/1-0-0";
    public static final String SCHEMA_BUTTON_CLICK = "cv/bc/1-0-0";
    public static final String SCHEMA_RAW_EVENT = "cv/re/1-0-1";
    public static final String SCHEMA_ANR_START = "cv/ans/1-0-0";
    public static final String SCHEMA_SCREEN = "spm/sc/1-0-0";
    public static final String SCHEMA_SCREEN_VIEW = "spm/sv/1-0-0";
    public static final String SESSION_SCHEMA = "sp/cs/1-0-2";
    public static final String GEOLOCATION_SCHEMA = "sp/gcx/1-1-0";
    public static final String APPLICATION_ERROR_SCHEMA = "sp/ae/1-0-2";
    public static final String SCHEMA_PAYLOAD_DATA = "sp/pd/1-0-4";
    public static final String SCHEMA_UNSTRUCT_EVENT = "sp/ue/1-0-0";
    public static final String SCHEMA_CONTEXTS = "sp/ctx/1-0-1";
    public static final String SCHEMA_CUSTOM_TAGS = "cv/ct/1-0-0";
    // GDPR SCHEMA
    public static final String SCHEMA_GDPR = "sp/gdpr/1-0-0";
    public static final String SCHEMA_CONSENT_DOCUMENT = "sp/cd/1-0-0";
    public static final String SCHEMA_CONSENT_WITHDRAWN = "sp/cw/1-0-0";
    public static final String SCHEMA_CONSENT_GRANTED = "sp/cg/1-0-0";
    public static final String ENABLED = "enabled";
    /**
     * Built from two constants, so it is itself a compile-time constant: the legacy prefix
     * followed by CAT, the default namespace.
     */
    public static final String LEGACY_SESSION_VARS =
        "snowplow_session_vars_" + CONVIVA_DEFAULT_NAMESPACE;
    public static final String SESSION_STATE = "session_state";
    public static final int DEFAULT_DI_EVENTS_CAP_PER_MINUTE = 30;
    public static final String SP_FROM_REMOTE_CONFIG = "spr";
    /**
     * Messages for the four reasons a remote config is not applied: null config, invalid
     * namespaces, incompatible schema, or the same version fetched again.
     */
    public static final String RC_INVALID_NULL =
        "Remote config is not applied since remote config is null.";
    public static final String RC_INVALID_NAME_SPACE =
        "Remote config is not applied since namespaces are invalid";
    public static final String RC_INVALID_SCHEMA_INCOMPATIBLE =
        "Remote config is not applied since schema is incompatible.";
    public static final String RC_INVALID_SAME_VERSION_FETCHED =
        "Remote Config not Applied as same version is fetched";
    /**
     * 30 * 60 is evaluated at compile time to 1800 seconds, which is 30 minutes.
     */
    public static final int CONVIVA_DEFAULT_CACHE_INTERVAL_IN_SEC = 30 * 60;
    public static final String CONVIVA_STORAGE_SPACE = "Conviva";
    public static final String CONVIVA_STORAGE_SDK_KEY = "sdkConfig";
    // sdkJSON Keys
    public static final String CONVIVA_STORAGE_CLIENT_ID_KEY = "clId";
    public static final String CONVIVA_STORAGE_INSTANCE_ID_KEY = "iId";
    public static final String CONVIVA_STORAGE_CACHE_INTERVAL_IN_SEC_KEY = "cacheIntervalInSec";
    public static final String CONVIVA_STORAGE_LAST_CACHED_REMOTE_CONFIG_TIMESTAMP_KEY =
        "lastCachedRemoteConfigTimestamp";
    /**
     * Three-letter tokens naming where a config came from: cached, remote or default.
     */
    public static final String CONFIG_SOURCE_CACHED = "cac";
    public static final String CONFIG_SOURCE_REMOTE = "rem";
    public static final String CONFIG_SOURCE_DEFAULT = "def";
    public static final String CONVIVA_STORAGE_SENSOR_VERSION_KEY = "sensorVersion";
    public static final String CONVIVA_STORAGE_CUSTOMER_KEY = "customerKey";
    // Remote Config keys
    public static final String CONFIG_VERSION = "rcv";
    public static final String CONFIG_APPLIED_TIME = "cat";
    public static final String CACHE_REFRESH_INTERVAL = "cri";
    public static final String CONFIG_SOURCE = "csrc";
    // INSTALLATION
    public static final String INSTALLATION_USER_ID = "SPInstallationUserId";
    public static final String INSTALLED_BEFORE = "installed_before";
    // Targeted URLS
    public static final String TARGETURLS = "targetUrl";

    /**
     * The L suffix makes 30 * 1000 a long multiplication, giving 30000 ms, or 30 seconds.
     */
    public static final long CONVIVA_INSTANT_REMOTE_CONFIG_FETCH_INTERVAL_MILLIS = 30 * 1000L;

    //Default configVersion
    public static final String DEFAULT_CONFIG_VERSION = "0.0.0.0";

    // Periodic HB
    public static final int CONVIVA_PERIODIC_HB_DEFAULT_INTERVAL_IN_SEC = 40;
    /**
     * Periodic heartbeat defaults are whole seconds held as ints: 40 for the interval and 2 for
     * the delay.
     */
    public static final int CONVIVA_PERIODIC_HB_DEFAULT_DELAY_IN_SEC = 2;
    public static final String SCHEMA_ACTIVITY_TRACKING_PERIODIC_HB = "cv/phb/1-0-0";

    // Events
    public static final String EVENT_PAGE_VIEW = "pv";
    /**
     * Two-letter event type codes; the five in this group are all different.
     */
    public static final String EVENT_STRUCTURED = "se";
    public static final String EVENT_UNSTRUCTURED = "ue";
    public static final String EVENT_ECOMM = "tr";
    public static final String EVENT_ECOMM_ITEM = "ti";

    // Transition
    public static final String METHOD = "method";
    /**
     * Holds the same string as TARGETURLS, so either constant yields the same key.
     */
    public static final String TARGET_URL = "targetUrl";
    public static final String SCHEMA_DIAGNOSTIC_ERROR = "sp/de/1-0-0";
    /**
     * Unlike the short diagnostic error id above, this one uses the full prefixed schema form.
     */
    public static final String SCHEMA_DIAGNOSTIC_INFO = "iglu:com.conviva/di/jsonschema/1-0-4";

    // Traffic Stats
    public static final int TRAFFIC_STATS_TAG = 0x00001000;
    public static final String CONVIVA_PROTOCOL_VERSION = "ctp";
    public static final String PROTOCOL_VERSION = "tp2";
    public static final String PROTOCOL_VENDOR = "com.snowplowanalytics.snowplow";
    /**
     * The content type names UTF-8 as its charset, so the body bytes are expected in UTF-8.
     */
    public static final String POST_CONTENT_TYPE = "application/json; charset=utf-8";
    /**
     * Field names for the timing, size, status and content-type details of a network request and
     * response.
     */
    public static final String REQUEST_TIME_STAMP = "requestTimestamp";
    public static final String RESPONSE_SIZE = "responseSize";
    public static final String RESPONSE_TIME_STAMP = "responseTimestamp";
    public static final String REQUEST_SIZE = "requestSize";
    public static final String RESPONSE_STATUS_CODE = "responseStatusCode";
    public static final String RESPONSE_STATUS_TEXT = "responseStatusText";
    public static final String CONTENT_TYPE = "contentType";
    public static final String CONFIG_PREFERENCE = "pref";
    public static final String DURATION = "duration";
    public static final String COOKIE_PERSISTANCE = "cookie_persistance";
    // sampling
    public static final String SAMPLING_DECISION = "sd";
    /**
     * Short keys for the sampling decision, random number and status.
     */
    public static final String SAMPLING_RANDOM_NUMBER = "srn";
    public static final String SAMPLING_STATUS = "ss";

    /**
     * Which configuration source is preferred: the app's, the remote one, or a merge of both.
     */
    @Instrumented
    public enum ConfigPreference {
        /**
         * Each preference carries an explicit number, 0 to 2, matching its position in this list.
         */
        APP(0),
        REMOTE(1),
        MERGE(2);

        private final int preference;

        ConfigPreference(final int preference) {
            this.preference = preference;
        }

        /**
         * Returns the explicit number, which stays the same if the constants are reordered, unlike
         * ordinal().
         */
        public int getValue() {
            return preference;
        }
    }

    @Instrumented
    public enum EncodingTechniques {
        /**
         * Each technique maps to a lowercase token, none or gzip, which differs from name(), which
         * gives None or Gzip.
         */
        None("none"),
        Gzip("gzip");

        private final String value;

        EncodingTechniques(final String value) {
            this.value = value;
        }

        /**
         * Use this rather than name() or toString() when the lowercase token is needed.
         */
        @NonNull
        public String getValue() {
            return value;
        }
    }
}
