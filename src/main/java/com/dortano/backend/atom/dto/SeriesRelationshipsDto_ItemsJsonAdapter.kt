/*
 * Maps Items to and from a JSON object whose "data" key carries a list of SeasonDto. Reading takes
 * only that key, through a list adapter resolved once from Moshi, and ignores the rest; writing
 * emits just that key.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SeriesRelationshipsDto_ItemsJsonAdapter(moshi: Moshi) : JsonAdapter<SeriesRelationshipsDto.Items>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    override fun fromJson(reader: JsonReader): SeriesRelationshipsDto.Items? {
        var data: List<SeasonDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each "data" occurrence replaces the previous value, and if there is none, Items
                // gets null.
                0 -> data = dataAdapter.fromJson(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SeriesRelationshipsDto.Items(data,)
    }

    override fun toJson(writer: JsonWriter, value_: SeriesRelationshipsDto.Items?) {
        // Rejects a null Items before the object is opened, so nothing is written for it.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SeriesRelationshipsDto.Items)"

    /**
     * Created during construction with an empty annotation set, so both methods share one list
     * adapter.
     */
    private val dataAdapter: JsonAdapter<List<SeasonDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, SeasonDto::class.java), emptySet(), "data")
}
