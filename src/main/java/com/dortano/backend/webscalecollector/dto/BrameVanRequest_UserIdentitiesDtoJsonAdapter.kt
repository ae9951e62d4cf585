/*
 * Converts the user identities object to and from a JSON object with a single optional key,
 * other_id_6. Reading keeps that key's value and skips all others, and it yields an object holding
 * null when the key is missing. Writing always emits the key.
 */
package com.dortano.backend.webscalecollector.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BrameVanRequest_UserIdentitiesDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<BrameVanRequest.UserIdentitiesDto>() {
    /**
     * selectName returns 0 only for the exact key other_id_6. Any other spelling counts as unknown
     * and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("other_id_6")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "otherId6")

    override fun toString(): String = "GeneratedJsonAdapter(BrameVanRequest.UserIdentitiesDto)"

    override fun fromJson(reader: JsonReader): BrameVanRequest.UserIdentitiesDto {
        var otherId6: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    otherId6 = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return BrameVanRequest.UserIdentitiesDto(
            otherId6 = otherId6,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BrameVanRequest.UserIdentitiesDto?) {
        // A null object is refused rather than written as JSON null, and the message names
        // nullSafe as the way to allow it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("other_id_6")
        stringAdapter.toJson(writer, value_.otherId6)
        writer.endObject()
    }
}
