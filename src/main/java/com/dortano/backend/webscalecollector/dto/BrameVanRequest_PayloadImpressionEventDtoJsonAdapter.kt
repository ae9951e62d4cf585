/*
 * Converts an impression event payload to and from a JSON object that holds a required data object
 * and an optional event_type string. The nested data object is read and written through the
 * adapter Moshi supplies for its class, so its shape is defined there and not here. A missing or
 * null data key stops reading with an error, while event_type may be absent or null.
 */
package com.dortano.backend.webscalecollector.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrameVanRequest_PayloadImpressionEventDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BrameVanRequest.PayloadImpressionEventDto>() {
    /**
     * selectName returns 0 for data and 1 for event_type, and the when branches below rely on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data", "event_type")

    private val dataDtoAdapter: JsonAdapter<BrameVanRequest.PayloadImpressionEventDto.DataDto> =
        moshi.adapter(
            BrameVanRequest.PayloadImpressionEventDto.DataDto::class.java,
            emptySet(),
            "dataDto",
        )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "eventType")

    override fun toString(): String = "GeneratedJsonAdapter(BrameVanRequest.PayloadImpressionEventDto)"

    override fun fromJson(reader: JsonReader): BrameVanRequest.PayloadImpressionEventDto {
        var dataDto: BrameVanRequest.PayloadImpressionEventDto.DataDto? = null
        var eventType: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null is rejected at once, before the end-of-object check for a key
                    // that never appeared.
                    dataDto = dataDtoAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("dataDto", "data", reader)
                }

                1 -> {
                    eventType = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return BrameVanRequest.PayloadImpressionEventDto(
            dataDto = dataDto ?: throw JsonUtil.missingProperty("dataDto", "data", reader),
            eventType = eventType,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrameVanRequest.PayloadImpressionEventDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataDtoAdapter.toJson(writer, value_.dataDto)
        writer.name("event_type")
        stringAdapter.toJson(writer, value_.eventType)
        writer.endObject()
    }
}
