/*
 * Groups three restart-required event variants under one sealed interface, and each variant is
 * serialized by its own adapter in this package.
 */
package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

public sealed interface RestartRequiredEventEntity {
    @JsonClass(generateAdapter = true)
    public data class AppSettings(
        @Json(name = "immediate")
        val immediate: Boolean,
        @Json(name = "configForceLoad")
        val configForceLoad: Boolean,
    ) : RestartRequiredEventEntity

    @JsonClass(generateAdapter = true)
    public data class BelnoVan(
        @Json(name = "immediate")
        val immediate: Boolean,
    ) : RestartRequiredEventEntity

    /**
     * It has no fields, so it maps to {}. As a plain class, two separate instances are never
     * equal.
     */
    @JsonClass(generateAdapter = true)
    public class CloudMessaging : RestartRequiredEventEntity
}
