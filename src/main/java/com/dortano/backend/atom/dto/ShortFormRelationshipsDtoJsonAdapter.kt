/*
 * Reads and writes ShortFormRelationshipsDto as a JSON object with the keys trailers and
 * parents_shortforms, passing each value to an adapter obtained from Moshi at construction. Both
 * properties are optional, so fromJson never fails on a missing or null key and leaves that
 * property null. Trailers hold ShortFormDto lists whose relationships are again of this type, so
 * reading nests as deep as the input does.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ShortFormRelationshipsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ShortFormRelationshipsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("trailers", "parents_shortforms")

    private val trailersAdapter: JsonAdapter<ShortFormRelationshipsTrailers?> =
        moshi.adapter(ShortFormRelationshipsTrailers::class.java, emptySet(), "trailers")

    /**
     * The last argument is the Kotlin property name rather than the JSON key parents_shortforms.
     */
    private val parentsShortformsAdapter: JsonAdapter<ShortFormRelationshipsParentShortform?> =
        moshi.adapter(ShortFormRelationshipsParentShortform::class.java, emptySet(),
            "parentsShortforms")

    public override fun fromJson(reader: JsonReader): ShortFormRelationshipsDto {
        var trailers: ShortFormRelationshipsTrailers? = null
        var parentsShortforms: ShortFormRelationshipsParentShortform? = null
         reader.beginObject()
        while (reader.hasNext()) {
             // Unknown keys return -1 and are skipped, and a repeated key overwrites the earlier
             // value.
             when (reader.selectName(options)) {
                -1 -> { 
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> 
                    trailers = trailersAdapter.fromJson(reader)
                1 -> 
                    parentsShortforms = parentsShortformsAdapter.fromJson(reader)
            }
        }
         reader.endObject()
        return ShortFormRelationshipsDto(
            trailers = trailers,
            parentsShortforms = parentsShortforms,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ShortFormRelationshipsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
         writer.beginObject()
        writer.name("trailers")
        trailersAdapter.toJson(writer, value_.trailers)
        writer.name("parents_shortforms")
        parentsShortformsAdapter.toJson(writer, value_.parentsShortforms)
        writer.endObject()
    }

    /**
     * 47 is the exact result length: 21 + 25 + 1.
     */
    public override fun toString(): String = buildString(47) {
            append("GeneratedJsonAdapter(").append("ShortFormRelationshipsDto").append(')')
           }
}
