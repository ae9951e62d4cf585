package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Configurations {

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
}
