/*
 * Converts InterstitialDto to and from a JSON object holding one required placeholders key, whose
 * content goes through the Placeholders adapter obtained from Moshi. fromJson fails both on a null
 * value and on an absent key, so the object is only built with a real value.
 */
package com.dortano.backend.products.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InterstitialDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<InterstitialDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("placeholders")

    private val placeholdersAdapter: JsonAdapter<Placeholders> = moshi.adapter(Placeholders::class.java,
            emptySet(), "placeholders")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("InterstitialDto").append(')')
    }

    override fun fromJson(reader: JsonReader): InterstitialDto {
        // Stays null only if the key never appears, since a null value throws at once below.
        var placeholders: Placeholders? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> placeholders = placeholdersAdapter.fromJson(reader) ?: throw 
                        // A repeated placeholders key replaces the earlier value, and a null in
                        // any occurrence aborts the whole read.
                        JsonUtil.unexpectedNull("placeholders", "placeholders", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {} reaches this point with placeholders still null and fails with
        // missingProperty.
        return InterstitialDto(
                placeholders = placeholders ?: throw JsonUtil.missingProperty("placeholders",
				        "placeholders", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: InterstitialDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("placeholders")
        // placeholders is non-null by type, so the nested adapter always receives a value.
        placeholdersAdapter.toJson(writer, value.placeholders)
        writer.endObject()
    }
}
