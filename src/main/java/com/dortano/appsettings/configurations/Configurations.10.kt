package com.dortano.appsettings.configurations

import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

@JsonClass(generateAdapter = true)
data class Configurations(
    @Json(name = "minimumVersion") val minimumVersion: Long,
    @Json(name = "baseUrl") val baseUrl: String,
    @Json(name = "environmentName") val environmentName: String,
    @Json(name = "retryCount") val retryCount: Int,
    @Json(name = "timeoutMillis") val timeoutMillis: Long,
    @Json(name = "signUpSupportedConsentOptions") val signUpSupportedConsentOptions: List<String>,
    @Json(name = "chromecastApplicationID") val chromecastApplicationID: String,
    @Json(name = "contentAvailabilityLimit") val contentAvailabilityLimit: Int,
    @Json(name = "storeUrl") val storeUrl: StoreUrl,
    @Json(name = "minRatingPercentageValue") val minRatingPercentageValue: Int,
) {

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
}
