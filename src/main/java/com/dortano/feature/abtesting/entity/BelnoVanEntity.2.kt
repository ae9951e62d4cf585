package com.dortano.feature.abtesting.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Root of the A/B experience payload. Only metadata is required; every other property has a
 * default, so a JSON object with just "metadata" still parses.
 */
@JsonClass(generateAdapter = true)
public data class BelnoVanEntity(

    @Json(name = "metadata")
    val metadata: Metadata,

    @Json(name = "clientConfig")
    val clientConfig: ClientConfig? = null,

    @Json(name = "labelReplacements")
    val labelReplacements: Map<String, String> = emptyMap(),

    @Json(name = "experiment")
    val experiment: List<Experiment>? = null,

    @Json(name = "analytics")
    val analytics: Analytics? = null
) {
    /**
     * Both maps hold untyped values, so nested numbers, lists and objects arrive as whatever
     * Moshi's generic Object adapter produces.
     */
    @JsonClass(generateAdapter = true)
    public data class ClientConfig(

        @Json(name = "chromecastConfig")
        val chromecastConfig: ChromecastConfig? = null,

        @Json(name = "config")
        val config: Map<String, Any>? = null,

        @Json(name = "features")
        val features: Map<String, @JvmSuppressWildcards Any>? = null
    ) {
        @JsonClass(generateAdapter = true)
        public data class ChromecastConfig(

            @Json(name = "config")
            val config: Map<String, Any>? = null,

            @Json(name = "features")
            val features: Map<String, @JvmSuppressWildcards Any>? = null
        )
    }

    /**
     * Both fields are required; a missing or null name or target fails the whole parse.
     */
    @JsonClass(generateAdapter = true)
    public data class Experiment(

        @Json(name = "name")
        val name: String,

        @Json(name = "target")
        val target: String
    )

    /**
     * eTag is the only defaulted field here; abProfileId and both timestamps must be present and
     * non-null.
     */
    @JsonClass(generateAdapter = true)
    public data class Metadata(
        @Json(name = "eTag")
        val eTag: String = "",

        @Json(name = "abProfileId")
        val abProfileId: String,

        @Json(name = "timestampMs")
        val timestampMs: Long,

        @Json(name = "experimentTimestampMs")
        val experimentTimestampMs: Long
    )

    @JsonClass(generateAdapter = true)
    public data class Analytics(
        @Json(name = "experiments")
        val experiments: String
    )
}
