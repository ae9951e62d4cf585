/*
 * Converts a reset-password error JSON object with the keys "class", "actions" and "properties" to
 * and from ResetPasswordErrorDto. The three nested adapters are looked up once from the supplied
 * Moshi at construction and are reused in both directions. fromJson collects each key into a local
 * nullable and builds the DTO only after the object is closed. toJson writes the three keys in a
 * fixed order. All three keys are required, and none of them may be JSON null.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResetPasswordErrorDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordErrorDto>() {

    /**
     * The index order here fixes the when-branches in fromJson: "class" is 0, "actions" is 1 and
     * "properties" is 2. Reordering these names without renumbering the branches would store
     * values in the wrong variables.
     */
    private val options = JsonReader.Options.of("class", "actions", "properties")

    /**
     * Reads the "class" array of strings, for example ["error"], into the Kotlin property
     * resetPasswordClass. Both names are passed to JsonUtil in the error paths below.
     */
    private val resetPasswordClassAdapter = moshi.adapter<List<String>>(
        Types.newParameterizedType(List::class.java, String::class.java), setOf(),
        "resetPasswordClass"
    )

    private val actionsAdapter = moshi.adapter<List<ResetPasswordErrorDto.Action>>(
        Types.newParameterizedType( List::class.java, ResetPasswordErrorDto.Action::class.java), setOf(),
        "actions"
    )

    private val propertiesAdapter = moshi.adapter<ResetPasswordErrorDto.ResetPasswordError>(
        ResetPasswordErrorDto.ResetPasswordError::class.java, setOf(),
        "properties"
    )

    override fun fromJson(reader: JsonReader): ResetPasswordErrorDto? {
        var resetPasswordClass: List<String>? = null
        var actions: List<ResetPasswordErrorDto.Action>? = null
        var properties: ResetPasswordErrorDto.ResetPasswordError? = null

        reader.beginObject()

        // Keys may arrive in any order. A repeated key overwrites the earlier value, so
        // {"actions":[],"actions":[a]} keeps [a].
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> resetPasswordClass = resetPasswordClassAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("resetPasswordClass", "class", reader)
                1 -> actions = actionsAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("actions", "actions", reader)
                2 -> properties = propertiesAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("properties", "properties", reader)
                -1 -> {
                    // An unknown key yields -1. Both its name and its value must be skipped so
                    // that the reader sits on the next key when hasNext is checked again.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are detected only here, after endObject. An object that lacks "properties"
        // is therefore fully consumed before the missing-property exception is thrown.
        return ResetPasswordErrorDto(
            resetPasswordClass = resetPasswordClass ?: throw JsonUtil.missingProperty(
                "resetPasswordClass", "class", reader
            ),
            actions = actions ?: throw JsonUtil.missingProperty("actions", "actions", reader),
            properties = properties ?: throw JsonUtil.missingProperty("properties", "properties", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordErrorDto?) {
        // A null value is rejected rather than written as JSON null. Callers that need null output
        // must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("class")
        resetPasswordClassAdapter.toJson(writer, value.resetPasswordClass)
        writer.name("actions")
        actionsAdapter.toJson(writer, value.actions)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value.properties)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ResetPasswordErrorDto" + ")"
}
