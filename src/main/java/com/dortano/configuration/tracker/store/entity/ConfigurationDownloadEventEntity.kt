/*
 * Holds the two shapes of a configuration download event. Moshi serializes each one through the
 * matching ConfigurationDownloadEventEntity_...JsonAdapter class, which it finds by name because
 * of @JsonClass.
 */
package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sky.core.player.sdk.common.ConfigVersion

public sealed class ConfigurationDownloadEventEntity {
    @JsonClass(generateAdapter = true)
    public data class AppSettings(
        @Json(name = "configVersion")
        val configVersion: ConfigVersion,
        @Json(name = "eTag")
        val eTag: String,
        @Json(name = "isNew")
        val isNew: Boolean,
    )

    @JsonClass(generateAdapter = true)
    public data class BelnoVan(
        @Json(name = "eTag")
        val eTag: String,
        @Json(name = "experiments")
        val experiments: String,
        @Json(name = "isNew")
        val isNew: Boolean,
    )
}
