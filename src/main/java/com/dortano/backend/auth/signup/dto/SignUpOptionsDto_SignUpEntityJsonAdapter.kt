/*
 * Reads and writes one sign-up entity, an object whose single required key, properties, is decoded
 * by the Properties adapter obtained from Moshi. Parsing follows the same pattern as the other
 * adapters here: match the key by index, skip unknown keys, then check presence after the object
 * closes.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

internal class SignUpOptionsDto_SignUpEntityJsonAdapter(moshi: Moshi) :
    JsonAdapter<SignUpOptionsDto.SignUpEntity>() {

    private val options = JsonReader.Options.of("properties")

    /**
     * This delegate is looked up once at construction and reused for every entity read or written
     * by this adapter.
     */
    private val propertiesAdapter = moshi.adapter<SignUpOptionsDto.SignUpEntity.Properties>(
        SignUpOptionsDto.SignUpEntity.Properties::class.java,
        emptySet(),
        "properties",
    )

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SignUpOptionsDto.SignUpEntity {
        var properties: SignUpOptionsDto.SignUpEntity.Properties? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null properties value throws immediately rather than producing an entity with
                // no properties, since the field is non-null.
                0 -> properties = propertiesAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("properties", "properties", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpOptionsDto.SignUpEntity(
            properties = properties ?: throw JsonUtil.missingProperty("properties", "properties", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignUpOptionsDto.SignUpEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("properties")
        propertiesAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignUpOptionsDto.SignUpEntity)"
}
