/*
 * Reads and writes the Trailers wrapper as a JSON object with one data key holding a list of
 * ShortFormDto. The list goes through a Moshi list adapter that is resolved once per instance.
 */
package com.dortano.backend.atom.dto

import com.dortano.backend.atom.dto.LinearChannelEventRelationshipsDto.Trailers
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class LinearChannelEventRelationshipsDto_TrailersJsonAdapter(moshi: Moshi) :
    JsonAdapter<Trailers>() {

    private val options: Options = Options.of("data")

    /**
     * The parameterized List<ShortFormDto> type yields a list adapter that handles each element as
     * ShortFormDto.
     */
    private val nullableListOfShortFormDtoAdapter: JsonAdapter<List<ShortFormDto>?> = moshi.adapter<List<ShortFormDto>?>(Types.newParameterizedType(List::class.java, ShortFormDto::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): Trailers {
        var data: List<ShortFormDto>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Only data at index 0 is kept. Unrecognised keys are skipped with their values,
                // and if data is missing, Trailers is built with null.
                0 -> data = nullableListOfShortFormDtoAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Trailers(data = data)
    }

    override fun toJson(writer: JsonWriter, value_: Trailers?) {
        // Null is refused; wrapping with nullSafe is needed for nullable values.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("data")
        nullableListOfShortFormDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 65 is 21 prefix characters, 43 for the qualified name and one parenthesis.
        return StringBuilder(65).append("GeneratedJsonAdapter(").append("LinearChannelEventRelationshipsDto.Trailers").append(')').toString()
    }
}
