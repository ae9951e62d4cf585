/*
 * Converts PlansAndPaymentsDto to and from a JSON object with two required keys, additionalInfo
 * and sections. The Moshi instance passed in supplies both nested adapters once, at construction,
 * and fromJson and toJson then hand each value to them. Reading gathers both fields into local
 * nulls, skips other keys and builds the DTO only after the whole object is consumed; writing
 * emits both keys in a fixed order.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

/**
 * Generated JSON adapter for [PlansAndPaymentsDto].
 */
class PlansAndPaymentsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<PlansAndPaymentsDto>() {

    /**
     * selectName returns the index of a listed key, 0 for additionalInfo and 1 for sections, or -1
     * for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "additionalInfo",
        "sections"
    )

    private val additionalInfoAdapter: JsonAdapter<AdditionalInfoDto> = moshi.adapter<AdditionalInfoDto>(
        AdditionalInfoDto::class.java,
        emptySet(),
        "additionalInfo"
    )

    private val sectionsAdapter: JsonAdapter<List<SectionDto>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SectionDto::class.java),
        emptySet(),
        "sections"
    )

    override fun fromJson(reader: JsonReader): PlansAndPaymentsDto {
        var additionalInfo: AdditionalInfoDto? = null
        var sections: List<SectionDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once instead of leaving the field unset; a repeated key
                // just overwrites the earlier value.
                0 -> additionalInfo = additionalInfoAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("additionalInfo", "additionalInfo", reader)
                1 -> sections = sectionsAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("sections", "sections", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlansAndPaymentsDto(
            additionalInfo = additionalInfo
                ?: throw JsonUtil.missingProperty("additionalInfo", "additionalInfo", reader),
            sections = sections ?: throw JsonUtil.missingProperty("sections", "sections", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlansAndPaymentsDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("additionalInfo")
        additionalInfoAdapter.toJson(writer, value_.additionalInfo)
        writer.name("sections")
        sectionsAdapter.toJson(writer, value_.sections)
        writer.endObject()
    }

    /**
     * Capacity 41 is the exact output length: 21 characters of prefix, 19 for the class name and
     * one closing parenthesis.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("PlansAndPaymentsDto").append(')')
        }
}
