/*
 * Converts the outer response object to and from JSON by reading and writing only the "data" key.
 * The value of that key goes through the adapter Moshi supplies for Data, and other keys are
 * discarded on read. No field is required, so an empty object parses to a response whose data is
 * null.
 */
package com.dortano.backend.sas.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for [PortfolioLightweightResponseDto]
 *
 * All fields are nullable.
 */
class PortfolioLightweightResponseDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<PortfolioLightweightResponseDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<PortfolioLightweightResponseDto.Data> =
        moshi.adapter(PortfolioLightweightResponseDto.Data::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): PortfolioLightweightResponseDto {
        var data: PortfolioLightweightResponseDto.Data? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An absent key and a JSON null both leave data null. A repeated key keeps the
                // last value read.
                0 -> data = dataAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any unknown top-level keys skipped above are lost, so writing the result back emits only
        // "data".
        return PortfolioLightweightResponseDto(data = data)
    }

    override fun toJson(writer: JsonWriter, value: PortfolioLightweightResponseDto?) {
        // Only the outer value must be non-null; a null data field is still passed to the inner
        // adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PortfolioLightweightResponseDto)"
}
