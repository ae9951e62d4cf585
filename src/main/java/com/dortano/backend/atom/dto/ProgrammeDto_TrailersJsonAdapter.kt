/*
 * Reads and writes ProgrammeDto.Trailers as a JSON object whose data key holds an array of
 * ShortFormDto. The list adapter is built from a parameterized List<ShortFormDto> type, so Moshi
 * decodes each element with its adapter for ShortFormDto. Other keys are skipped, and a missing
 * data key leaves the list null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProgrammeDto_TrailersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProgrammeDto.Trailers>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * A lookup on the raw List class would lose the element type. The parameterized type is what
     * lets the elements decode as ShortFormDto.
     */
    private val nullableListOfNullableShortFormDtoAdapter: JsonAdapter<List<ShortFormDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ShortFormDto::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): ProgrammeDto.Trailers {
        reader.beginObject()
        var data: List<ShortFormDto>? = null
        while (reader.hasNext()) {
            // selectName returns 0 only for data. If data is repeated, the list read last replaces
            // the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> data = nullableListOfNullableShortFormDtoAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ProgrammeDto.Trailers(
            data = data
        )
    }

    /**
     * A null Trailers argument throws. A null data list is passed to the list adapter as it is.
     */
    override fun toJson(writer: JsonWriter, value_: ProgrammeDto.Trailers?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        nullableListOfNullableShortFormDtoAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 43 is the exact length: 21 prefix characters, 21 for ProgrammeDto.Trailers
        // and 1 for the parenthesis.
        return StringBuilder(43).append("GeneratedJsonAdapter(").append("ProgrammeDto.Trailers").append(')').toString()
    }
}
