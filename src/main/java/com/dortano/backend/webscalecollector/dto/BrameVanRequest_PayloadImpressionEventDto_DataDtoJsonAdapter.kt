/*
 * Converts the data part of an impression event to and from JSON. The object has a required
 * custom_attributes object, which holds the impression details, plus three optional strings for
 * custom event type, event name and session uuid. Reading fills one local per known key, skips
 * unknown keys, then builds the object, and it fails if custom_attributes was absent or null.
 * Writing emits all four keys in a fixed order and nests the attributes through their own adapter.
 */
package com.dortano.backend.webscalecollector.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrameVanRequest_PayloadImpressionEventDto_DataDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BrameVanRequest.PayloadImpressionEventDto.DataDto>() {
    /**
     * Positions 0 to 3 in this list are the numbers matched in fromJson, so adding or reordering
     * keys means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "custom_attributes",
        "custom_event_type",
        "event_name",
        "session_uuid",
    )

    private val impressionEventDtoAdapter: JsonAdapter<BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto> =
        moshi.adapter(
            BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto::class.java,
            emptySet(),
            "customAttributes",
        )

    /**
     * One adapter instance reads and writes all three string keys, and the label passed here names
     * only the first of them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "customEventType")

    override fun toString(): String = "GeneratedJsonAdapter(BrameVanRequest.PayloadImpressionEventDto.DataDto)"

    override fun fromJson(reader: JsonReader): BrameVanRequest.PayloadImpressionEventDto.DataDto {
        var customAttributes: BrameVanRequest.PayloadImpressionEventDto.DataDto.ImpressionEventDto? = null
        var customEventType: String? = null
        var eventName: String? = null
        var sessionUuid: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed together with its whole value, nested objects
                    // included, so the loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    customAttributes = impressionEventDtoAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("customAttributes", "custom_attributes", reader)
                }

                1 -> {
                    customEventType = stringAdapter.fromJson(reader)
                }

                2 -> {
                    eventName = stringAdapter.fromJson(reader)
                }

                3 -> {
                    sessionUuid = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return BrameVanRequest.PayloadImpressionEventDto.DataDto(
            customAttributes = customAttributes
                ?: throw JsonUtil.missingProperty("customAttributes", "custom_attributes", reader),
            customEventType = customEventType,
            eventName = eventName,
            sessionUuid = sessionUuid,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrameVanRequest.PayloadImpressionEventDto.DataDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("custom_attributes")
        impressionEventDtoAdapter.toJson(writer, value_.customAttributes)
        writer.name("custom_event_type")
        stringAdapter.toJson(writer, value_.customEventType)
        writer.name("event_name")
        stringAdapter.toJson(writer, value_.eventName)
        writer.name("session_uuid")
        stringAdapter.toJson(writer, value_.sessionUuid)
        writer.endObject()
    }
}
