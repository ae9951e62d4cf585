/*
 * Describes the settings shape Moshi maps to and from JSON: optional config and features maps,
 * plus an optional nested ChromecastConfig with its own two maps. Every property is null when
 * absent.
 */
package com.dortano.appsettings

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class BuildAppSettings(
    @Json(name = "config")
    val config: Map<String, Any?>? = null,
    @Json(name = "features")
    val features: Map<String, Any?>? = null,
    @Json(name = "chromecastConfig")
    val chromecastConfig: ChromecastConfig? = null,
) {
    @JsonClass(generateAdapter = true)
    public data class ChromecastConfig(
        @Json(name = "config")
        val config: Map<String, Any?>? = null,
        @Json(name = "features")
        val features: Map<String, Any?>? = null,
    )
}
