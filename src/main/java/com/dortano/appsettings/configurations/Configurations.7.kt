package com.dortano.appsettings.configurations

import com.dortano.core.moshi.adapters.DurationSeconds
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.Duration

/**
 * The top-level fields have no defaults, so each one must be present in the JSON.
 */
@JsonClass(generateAdapter = true)
public class Configurations(
    public val baseUrl: String,
    public val environmentName: String,
    public val retryCount: Int,
    public val timeoutMillis: Long,
    public val signUpSupportedConsentOptions: List<String>,
    public val chromecastApplicationID: String,
    public val contentAvailabilityLimit: Int,
) {
    @JsonClass(generateAdapter = true)
    public data class ChromecastTestApplication(
        @Json(name = "id") public val id: String = "",
        @Json(name = "name") public val name: String = ""
    )

    /**
     * Moshi reads throttleLoadingIntervalInSeconds as whole seconds through DurationSeconds; when
     * the key is absent the default of Duration.ofSeconds(10) applies.
     */
    @JsonClass(generateAdapter = true)
    public data class Chromecast(
        @DurationSeconds
        @Json(name = "throttleLoadingIntervalInSeconds")
        public val throttleLoadingInterval: Duration = Duration.ofSeconds(10)
    )

    /**
     * cacheTtlMs is in milliseconds, so 300000 is five minutes.
     */
    @JsonClass(generateAdapter = true)
    public data class BootstrapService(
        @Json(name = "cacheTtlMs")
        public val cacheTtlMs: Long = 300000,
    )

    @JsonClass(generateAdapter = true)
    public data class CVSDK(
        @Json(name = "bufferingLimitMillis")
        public val bufferingLimitMillis: Long = 60000,
    )

    @JsonClass(generateAdapter = true)
    public data class Badging(
        @Json(name = "hdr") public val hdr: String = "",
        @Json(name = "logo4k") public val logo4k: String = "",
        @Json(name = "dolbyAtmos") public val dolbyAtmos: String = "",
        @Json(name = "dolbyVisionAtmos") public val dolbyVisionAtmos: String = "",
        @Json(name = "dolbyVision") public val dolbyVision: String = ""
    )

    @JsonClass(generateAdapter = true)
    public data class Channel(
        @Json(name = "errorBackground") public val errorBackground: ErrorBackground = ErrorBackground(),
        @Json(name = "maxNumberMimeVia") public val maxNumberMimeVia: Int = 3,
        @Json(name = "minWatchTimeMimeVia") public val minWatchTimeMimeVia: Int = 60,
        @Json(name = "timeToLiveMimeVia") public val timeToLiveMimeVia: Int = 60,
        @Json(name = "hideCurrentProgrammeChannels") public val hideCurrentProgrammeChannels: Int = 1500,
        @Json(name = "assetsPerChannelCapLimit") public val assetsPerChannelCapLimit: Int = 0,
    ) {

        // Unlike the other string fields here, mobile and tablet are nullable, so an explicit JSON
        // null is kept as null rather than rejected.
        @JsonClass(generateAdapter = true)
        public data class ErrorBackground(
            @Json(name = "mobile") public val mobile: String? = "",
            @Json(name = "tablet") public val tablet: String? = ""
        )
    }

    /**
     * PersonaColor has no defaults, so adult and kids must each carry ambient, dominant and
     * secondary once fallbackPersonas is present; only a missing fallbackPersonas falls back to
     * empty strings.
     */
    @JsonClass(generateAdapter = true)
    public data class Colors(
        @Json(name = "fallbackPersonas") public val fallbackPersonas: FallbackPersonasColors = FallbackPersonasColors(
            adult = FallbackPersonasColors.PersonaColor("", "", ""),
            kids = FallbackPersonasColors.PersonaColor("", "", "")
        )
    ) {

        @JsonClass(generateAdapter = true)
        public data class FallbackPersonasColors(
            @Json(name = "adult") public val adult: PersonaColor,
            @Json(name = "kids") public val kids: PersonaColor
        ) {
            @JsonClass(generateAdapter = true)
            public data class PersonaColor(
                @Json(name = "ambient") public val ambient: String,
                @Json(name = "dominant") public val dominant: String,
                @Json(name = "secondary") public val secondary: String,
            )
        }
    }

    /**
     * The JSON key increasedCastSize binds to the property increasedCastSite, so renaming the
     * property does not change the wire format, but the key must stay as it is.
     */
    @JsonClass(generateAdapter = true)
    public data class CastSize(
        @Json(name = "currentCastSize") public val currentCastSize: Int = 3,
        @Json(name = "increasedCastSize") public val increasedCastSite: Int = 6,
        @Json(name = "maxLines") public val maxLines: Int = 3,

    )

    /**
     * The units differ per field: databaseCleanupIntervalMinutes is minutes (1440 is one day),
     * fastRefreshCooldown is a Duration read as seconds, and pullToRefreshCooldownSeconds is a
     * plain Int of seconds.
     */
    @JsonClass(generateAdapter = true)
    public data class Browse(
        @Json(name = "databaseCleanupIntervalMinutes") public val databaseCleanupIntervalMinutes: Long = 1440,
        @DurationSeconds @Json(name = "fastRefreshCooldown") public val fastRefreshCooldown: Duration = Duration.ofSeconds(60),
        @Json(name = "pullToRefreshCooldownSeconds") public val pullToRefreshCooldownSeconds: Int = 30,
    )
}
