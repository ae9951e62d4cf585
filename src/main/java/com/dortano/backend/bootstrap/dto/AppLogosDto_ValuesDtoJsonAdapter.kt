/*
 * Converts AppLogosDto.ValuesDto to and from a JSON object with two optional string keys, phone
 * and tablet. One nullable String adapter from the given Moshi handles both. Absent or null keys
 * become null and unknown keys are skipped, so no key is required.
 */
package com.dortano.backend.bootstrap.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class AppLogosDto_ValuesDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AppLogosDto.ValuesDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "tablet")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    public override fun fromJson(reader: JsonReader): AppLogosDto.ValuesDto {
        var phone: String? = null
        var tablet: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key keeps the last value, so a later null overwrites an earlier
                    // string.
                    phone = stringAdapter.fromJson(reader)
                }
                1 -> {
                    tablet = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AppLogosDto.ValuesDto(
            phone = phone,
            tablet = tablet
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AppLogosDto.ValuesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always named, even when their value is null.
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("tablet")
        stringAdapter.toJson(writer, value_.tablet)
        writer.endObject()
    }

    /**
     * 43 is the exact result length: 21 for the prefix, 21 for AppLogosDto.ValuesDto and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AppLogosDto.ValuesDto").append(')')
    }
}
