/*
 * Reads and writes Trailers as a JSON object whose "data" key holds a list of ShortFormDto. The
 * object's names are matched against a one-entry option set: "data" goes through a list adapter
 * fetched from Moshi and other names are skipped, while writing emits only "data".
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SeriesRelationshipsDto_TrailersJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesRelationshipsDto.Trailers>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    override fun fromJson(reader: JsonReader): SeriesRelationshipsDto.Trailers? {
        var data: List<ShortFormDto>? = null
        reader.beginObject()
        // Loops until the object has no more names, and endObject then requires the closing brace.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SeriesRelationshipsDto.Trailers(data,)
    }

    override fun toJson(writer: JsonWriter, value_: SeriesRelationshipsDto.Trailers?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SeriesRelationshipsDto.Trailers)"

    /**
     * Initialized when the adapter is constructed, so it exists before fromJson or toJson runs.
     */
    private val dataAdapter: JsonAdapter<List<ShortFormDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, ShortFormDto::class.java), emptySet(), "data")
}
