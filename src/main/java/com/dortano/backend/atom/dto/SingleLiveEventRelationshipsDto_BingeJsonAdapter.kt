/*
 * Converts the Binge relation, an object with a single optional "data" list of Typed items, to and
 * from JSON. fromJson keeps only the "data" key and skips all others. toJson always passes the
 * list, null or not, to the list adapter.
 */
package com.dortano.backend.atom.dto

import resource.Typed
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SingleLiveEventRelationshipsDto_BingeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SingleLiveEventRelationshipsDto.Binge>() {
    /**
     * The capacity of 59 is the exact length: 21 prefix characters, 37 for
     * "SingleLiveEventRelationshipsDto.Binge" and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(59) {
            append("GeneratedJsonAdapter(").append("SingleLiveEventRelationshipsDto.Binge").append(')')
        }

    private val options: JsonReader.Options = JsonReader.Options.of("data")
    /**
     * The List<Typed> type is built with Types.newParameterizedType so Moshi can choose an adapter
     * for the element interface. The lookup happens once, when this adapter is constructed.
     */
    private val dataAdapter: JsonAdapter<List<Typed>?> =
        moshi.adapter<List<Typed>?>(Types.newParameterizedType(List::class.java, Typed::class.java),
        emptySet(), "data")

    public override fun fromJson(reader: JsonReader): SingleLiveEventRelationshipsDto.Binge {
        var data: List<Typed>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    data = dataAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SingleLiveEventRelationshipsDto.Binge(
            data = data
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SingleLiveEventRelationshipsDto.Binge?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
