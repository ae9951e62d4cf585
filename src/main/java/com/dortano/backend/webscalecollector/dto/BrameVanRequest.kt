/*
 * Describes the shape of an incoming JSON request: one object carrying device info, an environment
 * string, a list of events, an optional device id, user identities and a millisecond timestamp.
 * Each event holds a data object whose custom_attributes carry the impression fields, so reading
 * one impression goes events, then data, then custom_attributes. The @Json names map snake_case
 * keys onto the properties; non-nullable properties must be present in the JSON, while nullable
 * ones may be absent or null.
 */
package com.dortano.backend.webscalecollector.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * generateAdapter = true asks Moshi's code generator for an adapter; BrameVanRequestJsonAdapter
 * follows the same shape, treating the five non-nullable properties as required.
 */
@JsonClass(generateAdapter = true)
data class BrameVanRequest(
    @Json(name = "device_info")
    val deviceInfoDto: DeviceInfoDto,

    @Json(name = "environment")
    val environment: String,

    @Json(name = "events")
    val events: List<PayloadImpressionEventDto>,

    @Json(name = "mp_deviceid")
    val mpDeviceId: String?,

    @Json(name = "user_identities")
    val userIdentitiesDto: UserIdentitiesDto,

    @Json(name = "timestamp_unixtime_ms")
    val timestampUnixtimeMs: Long
)
{
    @JsonClass(generateAdapter = true)
    data class DeviceInfoDto(
        @Json(name = "platform")
        val platform: String?
    )

    @JsonClass(generateAdapter = true)
    data class PayloadImpressionEventDto(
        @Json(name = "data")
        val dataDto: DataDto,

        @Json(name = "event_type")
        val eventType: String?
    )
    {
        /**
         * Sits between an event and its impression attributes; only custom_attributes is required
         * here.
         */
        @JsonClass(generateAdapter = true)
        data class DataDto(
            @Json(name = "custom_attributes")
            val customAttributes: ImpressionEventDto,

            @Json(name = "custom_event_type")
            val customEventType: String?,

            @Json(name = "event_name")
            val eventName: String?,

            @Json(name = "session_uuid")
            val sessionUuid: String?
        )
        {
            /**
             * Every field is nullable, so any impression key may be missing or null;
             * eventTimestamp and tilePosition are read as numbers rather than strings.
             */
            @JsonClass(generateAdapter = true)
            data class ImpressionEventDto(
                @Json(name = "bound_id")
                val boundId: String?,

                @Json(name = "device_platform")
                val devicePlatform: String?,

                @Json(name = "device_type")
                val deviceType: String?,

                @Json(name = "editorial_id")
                val editorialId: String?,

                @Json(name = "event_timestamp")
                val eventTimestamp: Long?,

                @Json(name = "experiment_id")
                val experimentId: String?,

                @Json(name = "grid_vh")
                val gridVh: String?,

                @Json(name = "household_id")
                val householdId: String?,

                @Json(name = "page_name")
                val pageName: String?,

                @Json(name = "persona_id")
                val personaId: String?,

                @Json(name = "rail_id")
                val railId: String?,

                @Json(name = "tile_position")
                val tilePosition: Int?,

                @Json(name = "tile_type")
                val tileType: String?,

                @Json(name = "unbound_id")
                val unboundId: String?,

                @Json(name = "visitor_id")
                val visitorId: String?
            )
        }
    }

    @JsonClass(generateAdapter = true)
    data class UserIdentitiesDto(
        @Json(name = "other_id_6")
        val otherId6: String?
    )
}
