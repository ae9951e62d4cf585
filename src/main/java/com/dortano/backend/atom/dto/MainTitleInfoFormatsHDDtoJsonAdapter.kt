/*
 * Parses the HD format object and insists that contentId is present and not null, unlike the
 * sibling adapters. An explicit JSON null raises an unexpected-null error inside the read loop. An
 * absent key raises a missing-property error only after the object has closed.
 */
package com.dortano.backend.atom.dto

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MainTitleInfoFormatsHDDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MainTitleInfoFormatsHDDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("contentId")

    /**
     * Typed as non-null String, yet a JSON null still comes back as Kotlin null, which the elvis
     * check in fromJson turns into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "contentId")

    override fun fromJson(reader: JsonReader): MainTitleInfoFormatsHDDto {
        // Stays nullable while reading so that an absent key can be detected when the DTO is
        // built.
        var contentId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> contentId = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("contentId", "contentId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MainTitleInfoFormatsHDDto(
            contentId = contentId ?: throw JsonUtil.missingProperty("contentId", "contentId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MainTitleInfoFormatsHDDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value_.contentId)
        writer.endObject()
    }

    /**
     * Capacity 47 is 21 prefix characters, 25 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("MainTitleInfoFormatsHDDto").append(')')
    }
}
