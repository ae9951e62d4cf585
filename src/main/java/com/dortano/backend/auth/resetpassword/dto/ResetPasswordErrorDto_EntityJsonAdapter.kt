/*
 * Reads and writes ResetPasswordErrorDto.Entity, an object whose only recognised key is
 * "properties". That value is handed to the adapter Moshi resolves for
 * ResetAccountPasswordProperties. Any other keys are discarded on read, so they are lost on a
 * read-then-write round trip.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_EntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordErrorDto.Entity>() {

    private val options = JsonReader.Options.of("properties")

    private val propertiesAdapter = moshi.adapter<ResetPasswordErrorDto.ResetAccountPasswordProperties>(
        ResetPasswordErrorDto.ResetAccountPasswordProperties::class.java, setOf(),
        "properties"
    )

    override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Entity? {
        var properties: ResetPasswordErrorDto.ResetAccountPasswordProperties? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only index 0 exists in options, so every other key falls to -1 and is skipped.
            when (reader.selectName(options)) {
                0 -> properties = propertiesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "properties",
                    "properties", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object {}, or one with only unknown keys, reaches this point with properties
        // still null and throws the missing-property exception.
        return ResetPasswordErrorDto.Entity(
            properties = properties ?: throw JsonUtil.missingProperty("properties", "properties", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordErrorDto.Entity?) {
        // Throws for a null entity instead of writing JSON null; wrap with nullSafe() when null
        // must be allowed.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ResetPasswordErrorDto.Entity" + ")"
}
