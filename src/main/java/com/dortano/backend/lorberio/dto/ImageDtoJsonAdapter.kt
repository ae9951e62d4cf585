/*
 * Reads and writes ImageDto as a JSON object through Moshi. The three string fields share one
 * String adapter, and renderHint goes through a RenderHintDto adapter. Every property is optional:
 * fromJson keeps the keys it finds, leaves the rest null and drops unknown keys, while toJson
 * writes all four names in a fixed order.
 */
package com.dortano.backend.lorberio.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ImageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ImageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "url", "area", "renderHint")

    /**
     * One adapter serves type, url and area; the "type" argument is only the field name Moshi
     * reports if the lookup fails.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val renderHintAdapter: JsonAdapter<RenderHintDto?> =
        moshi.adapter(
            RenderHintDto::class.java,
            emptySet(),
            "renderHint",
        )

    override fun fromJson(reader: JsonReader): ImageDto {
        var type: String? = null
        var url: String? = null
        var area: String? = null
        var renderHint: RenderHintDto? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers are positions in options, so {"url":"a","extra":1} sets url at index
            // 1, skips extra at -1 and returns ImageDto(null, "a", null, null).
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                }

                1 -> {
                    url = stringAdapter.fromJson(reader)
                }

                2 -> {
                    area = stringAdapter.fromJson(reader)
                }

                3 -> {
                    renderHint = renderHintAdapter.fromJson(reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // There are no missing-property checks here because every ImageDto field is nullable.
        return ImageDto(
            type = type,
            url = url,
            area = area,
            renderHint = renderHint,
        )
    }

    override fun toJson(writer: JsonWriter, value_: ImageDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)

        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.name("area")
        stringAdapter.toJson(writer, value_.area)

        writer.name("renderHint")
        renderHintAdapter.toJson(writer, value_.renderHint)

        writer.endObject()
    }

    /**
     * 30 is exactly the length of GeneratedJsonAdapter(ImageDto).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ImageDto").append(')')
    }
}
