/*
 * Converts the top-level sign-up options object to and from JSON. Each of its two lists goes to a
 * Moshi list adapter, which in turn uses the element adapter registered for SignUpOptionsEntities
 * or SignUpAction. Reading accepts the keys in any order, skips unknown keys and requires both
 * lists. Writing always emits entities before actions.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

internal class SignUpOptionsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SignUpOptionsDto>() {

    /**
     * selectName returns the position of a matched key in this list, so the order here must match
     * the 0 and 1 branches in fromJson.
     */
    private val options = JsonReader.Options.of("entities", "actions")

    private val entitiesAdapter = moshi.adapter<List<SignUpOptionsDto.SignUpOptionsEntities>>(
        Types.newParameterizedType(
            List::class.java,
            SignUpOptionsDto.SignUpOptionsEntities::class.java,
        ),
        emptySet(),
        "entities",
    )

    private val actionsAdapter = moshi.adapter<List<SignUpOptionsDto.SignUpAction>>(
        Types.newParameterizedType(
            List::class.java,
            SignUpOptionsDto.SignUpAction::class.java,
        ),
        emptySet(),
        "actions",
    )

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SignUpOptionsDto {
        var entities: List<SignUpOptionsDto.SignUpOptionsEntities>? = null
        var actions: List<SignUpOptionsDto.SignUpAction>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. An explicit null throws at once, while
            // a missing key is caught only after endObject; for example, {"entities":[],"extra":1}
            // skips extra and then fails on actions.
            when (reader.selectName(options)) {
                0 -> entities = entitiesAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("entities", "entities", reader)
                1 -> actions = actionsAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("actions", "actions", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpOptionsDto(
            entities = entities ?: throw JsonUtil.missingProperty("entities", "entities", reader),
            actions = actions ?: throw JsonUtil.missingProperty("actions", "actions", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignUpOptionsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("entities")
        entitiesAdapter.toJson(writer, value_.entities)
        writer.name("actions")
        actionsAdapter.toJson(writer, value_.actions)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignUpOptionsDto)"
}
