/*
 * Converts BadgingDto to and from a JSON object whose one required key, "upsellBadging", holds a
 * nested object handled by the UpsellBadgingDto adapter obtained from Moshi. Parsing ignores
 * unknown keys, and a later duplicate key overwrites an earlier one; writing emits exactly that
 * one key.
 */
package com.galratec.backend.binge.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class BadgingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BadgingDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("upsellBadging")

    private val upsellBadgingAdapter: JsonAdapter<UpsellBadgingDto> = moshi.adapter(
        UpsellBadgingDto::class.java,
        emptySet(), "upsellBadging"
    )

    override fun fromJson(reader: JsonReader): BadgingDto {
        var upsellBadging: UpsellBadgingDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails here, inside the loop, instead of being stored
                    // and reported as missing later.
                    upsellBadging =
                        upsellBadgingAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                            "upsellBadging", "upsellBadging", reader
                        )
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching here with upsellBadging still null means the key never appeared, which throws
        // instead of building the object.
        return BadgingDto(
            upsellBadging = upsellBadging
                ?: throw JsonUtil.missingProperty("upsellBadging", "upsellBadging", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: BadgingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upsellBadging")
        upsellBadgingAdapter.toJson(writer, value_.upsellBadging)
        writer.endObject()
    }

    /**
     * Capacity 32 matches the result exactly: 21 prefix characters, 10 for BadgingDto, 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("BadgingDto").append(')')
    }

}
