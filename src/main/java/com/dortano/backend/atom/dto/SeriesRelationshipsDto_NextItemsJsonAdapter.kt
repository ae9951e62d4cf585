/*
 * Serializes NextItems as a JSON object with a single "data" key containing a list of SeasonDto,
 * and parses it back. Parsing loops over the object's names, routes "data" to a Moshi list adapter
 * and discards unknown names and their values; serializing writes the object with that key alone.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SeriesRelationshipsDto_NextItemsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesRelationshipsDto.NextItems>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    override fun fromJson(reader: JsonReader): SeriesRelationshipsDto.NextItems? {
        // Null unless a "data" key is read, and the last such key wins.
        var data: List<SeasonDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                else -> {
                    // selectName leaves an unmatched name unread, hence skipName before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SeriesRelationshipsDto.NextItems(data,)
    }

    override fun toJson(writer: JsonWriter, value_: SeriesRelationshipsDto.NextItems?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SeriesRelationshipsDto.NextItems)"

    private val dataAdapter: JsonAdapter<List<SeasonDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, SeasonDto::class.java), emptySet(), "data")
}
