/*
 * Defines the serializable shape of a request body: a top-level request holding device info, user
 * identities, a millisecond Unix timestamp and a list of events. Each event wraps a data block
 * whose custom attributes carry impression fields such as tile position and rail id. Each
 * property's @SerialName sets its snake_case key, so Kotlin names can change freely but changing a
 * serial name changes the wire format. The classes hold values only, and their behaviour comes
 * from the generated serializers.
 */
package bramevan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level serial name is the descriptor name, used as the type discriminator if this class
 * is serialized polymorphically. Under default Json settings every property in these classes is
 * required on input, since none has a default, and a nullable one only accepts an explicit null.
 */
@Serializable
@SerialName("com.dortano.backend.webscalecollector.dto.BrameVanRequest")
data class BrameVanRequest(
    @SerialName("device_info") val deviceInfoDto: DeviceInfoDto,
    @SerialName("environment") val environment: String,
    @SerialName("events") val events: List<PayloadImpressionEventDto>,
    @SerialName("mp_deviceid") val mpDeviceId: String?,
    @SerialName("user_identities") val userIdentitiesDto: UserIdentitiesDto,
    @SerialName("timestamp_unixtime_ms") val timestampUnixtimeMs: Long
) {
    @Serializable
    @SerialName("com.dortano.backend.webscalecollector.dto.BrameVanRequest.DeviceInfoDto")
    data class DeviceInfoDto(
        @SerialName("platform") val platform: String?,
    )

    @Serializable
    @SerialName("com.dortano.backend.webscalecollector.dto.BrameVanRequest.UserIdentitiesDto")
    data class UserIdentitiesDto(
        @SerialName("other_id_6") val otherId6: String?
    )

    /**
     * Nothing here checks that the data block matches event_type, so consumers must handle any
     * pairing.
     */
    @Serializable
    @SerialName("com.dortano.backend.webscalecollector.dto.BrameVanRequest.PayloadImpressionEventDto")
    data class PayloadImpressionEventDto(
        @SerialName("data") val dataDto: DataDto,
        @SerialName("event_type") val eventType: String?,
    ) {
        @Serializable
        @SerialName("com.dortano.backend.webscalecollector.dto.BrameVanRequest.PayloadImpressionEventDto.DataDto")
        data class DataDto(
            @SerialName("custom_attributes") val customAttributes: ImpressionEventDto,
            @SerialName("custom_event_type") val customEventType: String?,
            @SerialName("event_name") val eventName: String?,
            @SerialName("session_uuid") val sessionUuid: String?,
        ) {
            /**
             * tile_position decodes to an Int, so a JSON value outside the Int range fails
             * decoding rather than being truncated, while event_timestamp takes a Long.
             */
            @Serializable
            @SerialName("com.dortano.backend.webscalecollector.dto.BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto")
            data class ImpressionEventDto(
                @SerialName("bound_id") val boundId: String?,
                @SerialName("device_platform") val devicePlatform: String?,
                @SerialName("device_type") val deviceType: String?,
                @SerialName("editorial_id") val editorialId: String?,
                @SerialName("event_timestamp") val eventTimestamp: Long?,
                @SerialName("experiment_id") val experimentId: String?,
                @SerialName("grid_vh") val gridVh: String?,
                @SerialName("image_type") val imageType: String?,
                @SerialName("household_id") val householdId: String?,
                @SerialName("page_name") val pageName: String?,
                @SerialName("persona_id") val personaId: String?,
                @SerialName("rail_id") val railId: String?,
                @SerialName("tile_position") val tilePosition: Int?,
                @SerialName("tile_type") val tileType: String?,
                @SerialName("unbound_id") val unboundId: String?,
                @SerialName("visitor_id") val visitorId: String?,
            )
        }
    }
}
