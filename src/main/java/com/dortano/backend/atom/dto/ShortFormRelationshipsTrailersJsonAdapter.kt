/*
 * Reads and writes the trailers object, whose single key, data, holds an array of ShortFormDto.
 * Each element goes through ShortFormDto's own adapter, so a trailer may carry relationships with
 * further trailers, and reading goes as deep as the input does.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ShortFormRelationshipsTrailersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShortFormRelationshipsTrailers>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The parameterized List<ShortFormDto> type lets Moshi combine its list adapter with the
     * ShortFormDto adapter.
     */
    private val dataAdapter: JsonAdapter<List<ShortFormDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ShortFormDto::class.java), emptySet(), "data")

    public override fun fromJson(reader: JsonReader): ShortFormRelationshipsTrailers {
        var data: List<ShortFormDto>? = null
         reader.beginObject()
        while (reader.hasNext()) {
             when (reader.selectName(options)) {
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
                // A null or missing data array yields null rather than an empty list, while an
                // empty array yields an empty list.
                0 -> 
                    data = dataAdapter.fromJson(reader)
            }
        }
         reader.endObject()
        return ShortFormRelationshipsTrailers(
            data = data,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ShortFormRelationshipsTrailers?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
         writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 52 is the exact result length: 21 + 30 + 1.
     */
    public override fun toString(): String = buildString(52) {
            append("GeneratedJsonAdapter(").append("ShortFormRelationshipsTrailers").append(')')
           }
}
