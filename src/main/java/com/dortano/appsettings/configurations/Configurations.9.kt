package com.dortano.appsettings.configurations

import com.dortano.core.moshi.adapters.DurationMinutes
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

@JsonClass(generateAdapter = true)
class Configurations {

    /**
     * adaptiveBitrateStrategy, affiliateSubBrandName and the other fields without defaults are
     * required, so leaving any of them out of the JSON fails parsing of the whole object.
     */
    @JsonClass(generateAdapter = true)
    data class CoreVideo(
        @Json(name = "adRulesConfig") val adRulesConfig: Boolean,
        @Json(name = "adaptiveBitrateStrategy") val adaptiveBitrateStrategy: String,
        @Json(name = "adaptiveBitrateStrategyFeatureFlags") val adaptiveBitrateStrategyFeatureFlags: List<String>,
        @Json(name = "affiliateSubBrandName") val affiliateSubBrandName: String,
        @Json(name = "drmVideoQualityCap") val drmVideoQualityCap: DrmVideoQualityCap,
        @Json(name = "dvrWindowMode") val dvrWindowMode: DvrWindowMode?,
        @Json(name = "bitrateLimit") val bitrateLimit: Int,
        @Json(name = "supportedColorSpaces") val supportedColorSpaces: SupportedColorSpaces?
    ) {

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
}
