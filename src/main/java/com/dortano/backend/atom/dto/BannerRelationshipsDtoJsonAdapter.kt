/*
 * Reads and writes BannerRelationshipsDto as a JSON object with the single key trailers, whose
 * value goes to the Trailers adapter obtained from Moshi. Any other key is skipped. Because
 * trailers may be missing or null, an empty object decodes to a DTO with trailers set to null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerRelationshipsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BannerRelationshipsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("trailers")

    private val trailersAdapter: JsonAdapter<BannerRelationshipsDto.Trailers?> =
            moshi.adapter(BannerRelationshipsDto.Trailers::class.java, emptySet(), "trailers")

    override fun fromJson(reader: JsonReader): BannerRelationshipsDto {
        reader.beginObject()
        var trailers: BannerRelationshipsDto.Trailers? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check here, because the field is nullable and a JSON null is stored as
                // is.
                0 -> trailers = trailersAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BannerRelationshipsDto(
            trailers = trailers
        )
    }

    override fun toJson(writer: JsonWriter, value_: BannerRelationshipsDto?) {
        // Writing a null DTO throws instead of emitting JSON null. Callers with nullable values
        // need nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("trailers")
        trailersAdapter.toJson(writer, value_.trailers)
        writer.endObject()
    }

    /**
     * 44 is 21 for the prefix, 22 for "BannerRelationshipsDto" and 1 for ')'.
     */
    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("BannerRelationshipsDto").append(')') }
}
