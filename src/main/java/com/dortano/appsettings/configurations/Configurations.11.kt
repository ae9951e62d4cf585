package com.dortano.appsettings.configurations

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Configurations with the nested settings classes for localisation, location, low bandwidth mode,
// network retries, NFL consent and numbered rail backgrounds.
@JsonClass(generateAdapter = true)
data class Configurations(
    val name: String,
    val label: String,
    val count: Int,
    val amount: Long,
    val values: List<String>,
    val text: String,
    val number: Int,
) {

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
}
