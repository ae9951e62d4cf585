package com.dortano.appsettings.configurations

import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

/**
 * Parsed by a Moshi adapter generated at build time. Every top-level field here lacks a default,
 * so a payload missing any of them fails to parse rather than falling back.
 */
@JsonClass(generateAdapter = true)
internal class Configurations(
    val minimumVersion: Long,
    val baseUrl: String,
    val environmentName: String,
    val retryCount: Int,
    val timeoutMillis: Long,
    val signUpSupportedConsentOptions: List<String>,
    val colors: Colors,
    val localisationServiceFeatures: LocalisationServiceFeatures,
    val shortformVideoTypes: ShortformVideoTypes,
    val languageMappings: LanguageMappings,
    val imageOptimization: ImageOptimization,
    val chromecastApplicationID: String,
    val chromecastTestApplications: List<ChromecastTestApplication>,
    val chromecast: Chromecast,
    val enablePlayCta: EnablePlayCTA,
    val slePdpEditorModeMSThreshold: Long,
    val contentAvailabilityMaxLimit: Int,
    val contentAvailabilityMaxLimitFreeOffer: Int,
    val contentAvailabilityLimit: Int,
    val contentAvailabilityLimitFreeOffer: Int,
    val deleteAccountUrl: String,
) {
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
    }

}
