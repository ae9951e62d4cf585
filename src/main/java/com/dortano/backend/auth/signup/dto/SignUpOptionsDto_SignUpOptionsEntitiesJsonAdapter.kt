/*
 * Reads and writes the wrapper object that holds the list of sign-up entities under a single
 * required entities key. Each list element is converted by the adapter Moshi supplies for
 * SignUpEntity, and any other key in the wrapper is skipped.
 */
package com.dortano.backend.auth.signup.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SignUpOptionsDto_SignUpOptionsEntitiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpOptionsDto.SignUpOptionsEntities>() {
    /**
     * Only one name is known, so index 0 is entities and every other key returns -1 and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("entities")

    private val entityListAdapter: JsonAdapter<List<SignUpOptionsDto.SignUpEntity>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SignUpOptionsDto.SignUpEntity::class.java),
            emptySet(), "entities")

    override fun fromJson(reader: JsonReader): SignUpOptionsDto.SignUpOptionsEntities {
        var entities: List<SignUpOptionsDto.SignUpEntity>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null list fails immediately, an absent key fails after endObject, and an
                // empty array yields an empty list.
                0 -> entities = entityListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("entities",
                    "entities", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpOptionsDto.SignUpOptionsEntities(
            entities ?: throw JsonUtil.missingProperty("entities", "entities", reader)
        )
    }

    /**
     * Writes a single key, entities, whose elements go through the element adapter in list order.
     */
    override fun toJson(writer: JsonWriter, value_: SignUpOptionsDto.SignUpOptionsEntities?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entities")
        entityListAdapter.toJson(writer, value_.entities)
        writer.endObject()
    }

    public override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("SignUpOptionsDto.SignUpOptionsEntities").append(')')
    }
}
