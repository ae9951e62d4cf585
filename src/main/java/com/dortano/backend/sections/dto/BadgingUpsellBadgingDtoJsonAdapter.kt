/*
 * Converts BadgingUpsellBadgingDto to and from JSON, and enforces that "enabled" is both present
 * and non-null. Unknown keys are skipped, and writing always emits the single "enabled" key.
 */
package com.dortano.backend.sections.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class BadgingUpsellBadgingDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BadgingUpsellBadgingDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("enabled")

    /**
     * The primitive boolean type is requested because the property cannot be null.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "enabled",
    )

    override fun fromJson(reader: JsonReader): BadgingUpsellBadgingDto {
        reader.beginObject()
        // This local is nullable only so the code can tell, once the loop ends, whether the key
        // was ever seen.
        var enabled: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails right away with the exception from unexpectedNull,
                // instead of being stored.
                0 -> enabled = booleanAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("enabled", "enabled", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "enabled" never appeared, for example in an empty object {}, decoding fails with
        // missingProperty.
        return BadgingUpsellBadgingDto(
            enabled = enabled ?: throw JsonUtil.missingProperty("enabled", "enabled", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BadgingUpsellBadgingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enabled")
        booleanAdapter.toJson(writer, value_.enabled)
        writer.endObject()
    }

    override fun toString(): String = StringBuilder(45)
        .append("GeneratedJsonAdapter(")
        .append("BadgingUpsellBadgingDto")
        .append(')')
        .toString()
}
