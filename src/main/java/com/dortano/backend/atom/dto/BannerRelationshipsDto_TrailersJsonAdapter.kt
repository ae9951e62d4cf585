/*
 * Reads and writes the Trailers object. Its only recognised key, data, holds a list of
 * ShortFormDto that a list adapter from Moshi decodes element by element. Unknown keys are
 * skipped, and an absent or null data leaves the list null, so {} gives Trailers(data = null).
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BannerRelationshipsDto_TrailersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerRelationshipsDto.Trailers>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Types.newParameterizedType builds the runtime type List<ShortFormDto>. Moshi needs this type
     * to choose the element adapter; List::class.java alone would not tell it the element type.
     */
    private val dataAdapter: JsonAdapter<List<ShortFormDto?>?> =
            moshi.adapter<List<ShortFormDto?>?>(Types.newParameterizedType(List::class.java,
            ShortFormDto::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): BannerRelationshipsDto.Trailers {
        reader.beginObject()
        var `data`: List<ShortFormDto?>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> `data` = dataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BannerRelationshipsDto.Trailers(
            data = `data`
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerRelationshipsDto.Trailers?) {
        // Like the other adapters, this one rejects a null value on write. Wrap it with nullSafe()
        // to allow null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 53 is 21 for the prefix, 31 for "BannerRelationshipsDto.Trailers" and 1 for ')'.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("BannerRelationshipsDto.Trailers").append(')') }
}
