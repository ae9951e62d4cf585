/*
 * Reads and writes AdvisoryDto.Terms, one element of an advisory's terms list, as a JSON object
 * with optional abbreviation and description strings. A single String adapter from Moshi handles
 * both.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class AdvisoryDto_TermsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AdvisoryDto.Terms>() {

    private val options: JsonReader.Options = JsonReader.Options.of("abbreviation", "description")

    private val stringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "abbreviation")

    override fun fromJson(reader: JsonReader): AdvisoryDto.Terms {
        var abbreviation: String? = null
        var description: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // 0 is abbreviation and 1 is description, as listed in options. A key given twice
            // keeps its last value, and unknown keys are skipped with their values.
            when (reader.selectName(options)) {
                0 -> abbreviation = stringAdapter.fromJson(reader)
                1 -> description = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdvisoryDto.Terms(
                abbreviation = abbreviation,
                description = description
        )
    }

    override fun toJson(writer: JsonWriter, value: AdvisoryDto.Terms?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written in this order even when null, subject to the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("abbreviation")
        stringAdapter.toJson(writer, value.abbreviation)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }

    /**
     * 39 characters: 21 for GeneratedJsonAdapter(, 17 for AdvisoryDto.Terms and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("AdvisoryDto.Terms").append(')') }
}
