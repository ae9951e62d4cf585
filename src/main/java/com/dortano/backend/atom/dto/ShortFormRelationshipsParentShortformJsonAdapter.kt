/*
 * Reads and writes the object that holds the parent short-form list under its single key, data,
 * passing the array to a List<Typed> adapter from Moshi. Because Typed is an interface, this Moshi
 * instance must be able to supply an adapter for it.
 */
package com.dortano.backend.atom.dto

import resource.Typed

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ShortFormRelationshipsParentShortformJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShortFormRelationshipsParentShortform>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Types.newParameterizedType builds the List<Typed> type, so Moshi picks a collection adapter
     * that applies the element adapter to every item.
     */
    private val dataAdapter: JsonAdapter<List<Typed>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
        Typed::class.java), emptySet(), "data")

    public override fun fromJson(reader: JsonReader): ShortFormRelationshipsParentShortform {
        var data: List<Typed>? = null
         reader.beginObject()
        while (reader.hasNext()) {
             // Keys other than data are skipped, and an absent or null data leaves the list null.
             when (reader.selectName(options)) {
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> 
                    data = dataAdapter.fromJson(reader)
            }
        }
         reader.endObject()
        return ShortFormRelationshipsParentShortform(
            data = data,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ShortFormRelationshipsParentShortform?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
         writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 59 matches the result length: 21 + 37 + 1.
     */
    public override fun toString(): String = buildString(59) {
            append("GeneratedJsonAdapter(").append("ShortFormRelationshipsParentShortform").append(')')
           }
}
