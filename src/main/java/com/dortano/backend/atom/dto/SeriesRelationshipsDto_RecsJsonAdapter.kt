/*
 * Converts Recs to and from a JSON object whose "data" key holds a list of RecommendationDto from
 * the resource package. A list adapter taken from Moshi handles the elements in both directions,
 * and any other key in the input is dropped.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import resource.RecommendationDto

class SeriesRelationshipsDto_RecsJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesRelationshipsDto.Recs>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    override fun fromJson(reader: JsonReader): SeriesRelationshipsDto.Recs? {
        // Left null if "data" never appears, and if it appears twice, the second value replaces
        // the first.
        var data: List<RecommendationDto>? = null
        reader.beginObject()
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
        return SeriesRelationshipsDto.Recs(data,)
    }

    override fun toJson(writer: JsonWriter, value_: SeriesRelationshipsDto.Recs?) {
        // Throws for a null Recs, and only the nested list is handed on to dataAdapter.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SeriesRelationshipsDto.Recs)"

    private val dataAdapter: JsonAdapter<List<RecommendationDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, RecommendationDto::class.java), emptySet(), "data")
}
