package com.dortano.configuration.tracker.store.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Holds at most one restart-required event of each type.
 */
@JsonClass(generateAdapter = true)
data class RestartRequiredEventWrapper(
    @Json(name = "appSettings")
    val appSettings: RestartRequiredEventEntity.AppSettings? = null,
    @Json(name = "belnoVan")
    val belnoVan: RestartRequiredEventEntity.BelnoVan? = null,
    @Json(name = "cloudMessaging")
    val cloudMessaging: RestartRequiredEventEntity.CloudMessaging? = null,
) {
    /**
     * Order is fixed as appSettings, belnoVan, cloudMessaging; absent slots are dropped, so an
     * empty wrapper gives an empty list.
     */
    fun toEventList(): List<RestartRequiredEventEntity> = listOfNotNull(
        appSettings,
        belnoVan,
        cloudMessaging,
    )

    companion object {
        fun createDefault() = RestartRequiredEventWrapper()
        // Keeps only the first event of each type; later duplicates are discarded, and an empty
        // list gives the same result as createDefault().
        fun fromEvents(events: List<RestartRequiredEventEntity>): RestartRequiredEventWrapper = RestartRequiredEventWrapper(
            appSettings = events.firstOrNull { it is RestartRequiredEventEntity.AppSettings } as? RestartRequiredEventEntity.AppSettings,
            belnoVan = events.firstOrNull { it is RestartRequiredEventEntity.BelnoVan } as? RestartRequiredEventEntity.BelnoVan,
            cloudMessaging = events.firstOrNull { it is RestartRequiredEventEntity.CloudMessaging } as? RestartRequiredEventEntity.CloudMessaging,
        )
    }
}
