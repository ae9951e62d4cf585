/*
 * Describes the shape of a JSON payload as nested data classes, each marked with @JsonClass so
 * Moshi uses a dedicated adapter; @Json names bind constructor parameters to keys, and defaults
 * cover keys that are missing.
 */
package com.dortano.backend.priraro.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BelnoVanDto(
    @param:Json(name = "clientConfig")
    public val clientConfig: ClientConfigDto? = null,
    @param:Json(name = "labelReplacements")
    public val labelReplacements: List<LabelReplacementDto> = emptyList(),
    @param:Json(name = "experiments")
    public val experiment: List<ExperimentDto>? = emptyList(),
    @param:Json(name = "analytics")
    public val analytics: AnalyticsDto? = null,
) {
    @JsonClass(generateAdapter = true)
    public data class AnalyticsDto(
        @param:Json(name = "experiments")
        public val experiments: String,
    )

    @JsonClass(generateAdapter = true)
    public data class ExperimentDto(
        @param:Json(name = "name")
        public val name: String,
        @param:Json(name = "target")
        public val target: String,
    )

    @JsonClass(generateAdapter = true)
    public data class LabelReplacementDto(
        @param:Json(name = "originalKey")
        public val originalKey: String,
        @param:Json(name = "newKey")
        public val newKey: String,
    )

    @JsonClass(generateAdapter = true)
    public data class ClientConfigDto(
        @param:Json(name = "chromecastConfig")
        public val chromecastConfig: ChromecastConfigDto? = null,
        @param:Json(name = "config")
        public val config: Map<String, Any>? = null,
        @param:Json(name = "features")
        public val features: Map<String, Any>? = null,
    ) {
        @JsonClass(generateAdapter = true)
        public data class ChromecastConfigDto(
            @param:Json(name = "config")
            public val config: Map<String, Any>? = null,
            @param:Json(name = "features")
            public val features: Map<String, Any>? = null,
        )
    }
}
