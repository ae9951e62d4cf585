/*
 * A Moshi adapter for the two-field device record. fromJson reads platform and type from a JSON
 * object, and toJson writes them back in that order. One string delegate serves both fields, and
 * any other key in the input is skipped.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FormatsHDAvailabilityAvailableDevicesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FormatsHDAvailabilityAvailableDevicesDto>() {
    /**
     * Index 0 is platform and index 1 is type, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "platform")

    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("FormatsHDAvailabilityAvailableDevicesDto")
            .append(')')
    }

    /**
     * Keys are matched by name, not position: {"type":"tv","platform":"x"} gives platform x and
     * type tv. A missing key leaves that field null.
     */
    override fun fromJson(reader: JsonReader): FormatsHDAvailabilityAvailableDevicesDto {
        var platform: String? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> platform = this.nullableStringAdapter.fromJson(reader)
                1 -> type = this.nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FormatsHDAvailabilityAvailableDevicesDto(
            platform = platform,
            type = type)
    }

    /**
     * Throws on a null value. Otherwise both names are always written, even when their values are
     * null.
     */
    override fun toJson(writer: JsonWriter, value: FormatsHDAvailabilityAvailableDevicesDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        this.nullableStringAdapter.toJson(writer, value.platform)
        writer.name("type")
        this.nullableStringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
