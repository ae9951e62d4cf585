/*
 * Reads and writes BrameVanRequest JSON by hand with Moshi's streaming API. The constructor
 * fetches one delegate adapter per property from the given Moshi instance. fromJson walks the
 * object once, matches each key against the options table and hands its value to the matching
 * delegate. It then checks that every required property was seen before it builds the object.
 * toJson writes the six properties back in the same fixed order.
 */
package com.dortano.backend.webscalecollector.dto

import com.dortano.backend.webscalecollector.dto.BrameVanRequest.DeviceInfoDto
import com.dortano.backend.webscalecollector.dto.BrameVanRequest.PayloadImpressionEventDto
import com.dortano.backend.webscalecollector.dto.BrameVanRequest.UserIdentitiesDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jsonutil.JsonUtil

class BrameVanRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BrameVanRequest>() {

    /**
     * Order matters: selectName returns the index of the matching name, and the when branches in
     * fromJson use these indexes, so reordering this list means reordering the branches too; for
     * example "events" yields 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "device_info",
        "environment",
        "events",
        "mp_deviceid",
        "user_identities",
        "timestamp_unixtime_ms"
    )

    private val deviceInfoDtoAdapter: JsonAdapter<DeviceInfoDto> =
            moshi.adapter(DeviceInfoDto::class.java, emptySet(), "deviceInfoDto")

    private val environmentAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "environment")

    /**
     * Types.newParameterizedType keeps the element type, so Moshi can supply a list adapter for
     * PayloadImpressionEventDto rather than one for a raw List.
     */
    private val eventsAdapter: JsonAdapter<List<PayloadImpressionEventDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PayloadImpressionEventDto::class.java),
        emptySet(),
        "events"
    )

    private val mpDeviceIdAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "mpDeviceId")

    private val userIdentitiesDtoAdapter: JsonAdapter<UserIdentitiesDto> =
            moshi.adapter(UserIdentitiesDto::class.java, emptySet(), "userIdentitiesDto")

    /**
     * Uses the primitive long class, matching the non-null Long property.
     */
    private val timestampUnixtimeMsAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "timestampUnixtimeMs")

    override fun toString(): String {
        // 47 is only an initial capacity; the built string is
        // "GeneratedJsonAdapter(BrameVanRequest)".
        return StringBuilder(47)
            .append("GeneratedJsonAdapter(")
            .append("BrameVanRequest")
            .append(')')
            .toString()
    }

    override fun fromJson(reader: JsonReader): BrameVanRequest {
        // Each property starts null to mean "not seen yet"; the checks after endObject turn a
        // required value that is still null into a missing-property error. A repeated key simply
        // overwrites the earlier value.
        var deviceInfoDto: DeviceInfoDto? = null
        var environment: String? = null
        var events: List<PayloadImpressionEventDto>? = null
        var mpDeviceId: String? = null
        var userIdentitiesDto: UserIdentitiesDto? = null
        var timestampUnixtimeMs: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value.
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    deviceInfoDto = deviceInfoDtoAdapter.fromJson(reader)
                    // An explicit JSON null for a required property fails here, separately from
                    // the missing-key case after the loop.
                    if (deviceInfoDto == null) {
                        throw JsonUtil.unexpectedNull("deviceInfoDto", "device_info", reader)
                    }
                }

                1 -> {
                    environment = environmentAdapter.fromJson(reader)
                    if (environment == null) {
                        throw JsonUtil.unexpectedNull("environment", "environment", reader)
                    }
                }

                2 -> {
                    events = eventsAdapter.fromJson(reader)
                    if (events == null) {
                        throw JsonUtil.unexpectedNull("events", "events", reader)
                    }
                }

                // mp_deviceid is the only nullable property, so a JSON null and an absent key both
                // leave it null with no error.
                3 -> {
                    mpDeviceId = mpDeviceIdAdapter.fromJson(reader)
                }

                4 -> {
                    userIdentitiesDto = userIdentitiesDtoAdapter.fromJson(reader)
                    if (userIdentitiesDto == null) {
                        throw JsonUtil.unexpectedNull("userIdentitiesDto", "user_identities", reader)
                    }
                }

                5 -> {
                    timestampUnixtimeMs = timestampUnixtimeMsAdapter.fromJson(reader)
                    if (timestampUnixtimeMs == null) {
                        throw JsonUtil.unexpectedNull("timestampUnixtimeMs", "timestamp_unixtime_ms", reader)
                    }
                }
            }
        }
        reader.endObject()

        // The throw expressions have type Nothing, so these assignments never run; they let the
        // compiler treat the vars as non-null afterwards. The checks run in declaration order, so
        // with both device_info and events absent, the device_info error is the one reported.
        if (deviceInfoDto == null) deviceInfoDto = throw JsonUtil.missingProperty("deviceInfoDto", "device_info", reader)
        if (environment == null) environment = throw JsonUtil.missingProperty("environment", "environment", reader)
        if (events == null) events = throw JsonUtil.missingProperty("events", "events", reader)
        if (userIdentitiesDto == null) userIdentitiesDto = throw JsonUtil.missingProperty("userIdentitiesDto", "user_identities", reader)
        if (timestampUnixtimeMs == null) timestampUnixtimeMs = throw JsonUtil.missingProperty("timestampUnixtimeMs", "timestamp_unixtime_ms", reader)

        return BrameVanRequest(
            deviceInfoDto,
            environment,
            events,
            mpDeviceId,
            userIdentitiesDto,
            timestampUnixtimeMs
        )
    }

    /**
     * Requires a non-null value; callers holding a nullable one must use the nullSafe() wrapper
     * named in the message.
     */
    override fun toJson(writer: JsonWriter, value_: BrameVanRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device_info")
        deviceInfoDtoAdapter.toJson(writer, value_.deviceInfoDto)

        writer.name("environment")
        environmentAdapter.toJson(writer, value_.environment)

        writer.name("events")
        eventsAdapter.toJson(writer, value_.events)

        // Written even when mpDeviceId is null; whether a null shows up in the output is left to
        // the writer's serializeNulls setting.
        writer.name("mp_deviceid")
        mpDeviceIdAdapter.toJson(writer, value_.mpDeviceId)

        writer.name("user_identities")
        userIdentitiesDtoAdapter.toJson(writer, value_.userIdentitiesDto)

        writer.name("timestamp_unixtime_ms")
        timestampUnixtimeMsAdapter.toJson(writer, value_.timestampUnixtimeMs)

        writer.endObject()
    }
}
