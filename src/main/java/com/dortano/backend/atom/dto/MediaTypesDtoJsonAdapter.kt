/*
 * Converts between MediaTypesDto and a JSON object with the keys count, latest and mediaType. Each
 * value is handed to a Moshi adapter for its boxed number or string type, and each adapter is
 * looked up once when this adapter is built. All three fields are optional, so a key that never
 * appears leaves its field null, and keys may arrive in any order.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MediaTypesDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MediaTypesDto>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must follow this order: count 0, latest 1, mediaType 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("count", "latest", "mediaType")

    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "latest")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "mediaType")

    override fun fromJson(reader: JsonReader): MediaTypesDto {
        reader.beginObject()
        var count: Int? = null
        var latest: Long? = null
        var mediaType: String? = null
        while (reader.hasNext()) {
            // A repeated key is decoded again and the last value wins. For example,
            // {"count":1,"count":2} yields count 2.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> count = intAdapter.fromJson(reader)

                1 -> latest = longAdapter.fromJson(reader)

                2 -> mediaType = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MediaTypesDto(
            count = count,
            latest = latest,
            mediaType = mediaType
        )
    }

    /**
     * All three keys are written in a fixed order, whatever order they were read in. Whether a
     * null field shows up as JSON null or is left out depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: MediaTypesDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("latest")
        longAdapter.toJson(writer, value_.latest)
        writer.name("mediaType")
        stringAdapter.toJson(writer, value_.mediaType)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 35 is the exact length of the result: 21 characters of prefix, 13 for
        // MediaTypesDto and 1 for the closing parenthesis.
        return StringBuilder(35).append("GeneratedJsonAdapter(").append("MediaTypesDto").append(')').toString()
    }
}
