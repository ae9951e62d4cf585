/*
 * Reads and writes one sign-up action, an object whose single required key, fields, holds a list
 * of action fields. That list is decoded by the list adapter Moshi builds from the
 * SignUpActionField adapter. Unknown keys are skipped, so extra action data is ignored.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

internal class SignUpOptionsDto_SignUpActionJsonAdapter(moshi: Moshi) :
    JsonAdapter<SignUpOptionsDto.SignUpAction>() {

    private val options = JsonReader.Options.of("fields")

    private val fieldsAdapter = moshi.adapter<List<SignUpOptionsDto.SignUpAction.SignUpActionField>>(
        Types.newParameterizedType(
            List::class.java,
            SignUpOptionsDto.SignUpAction.SignUpActionField::class.java,
        ),
        emptySet(),
        "fields",
    )

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SignUpOptionsDto.SignUpAction {
        var fields: List<SignUpOptionsDto.SignUpAction.SignUpActionField>? = null
        reader.beginObject()
        // fields must appear with a non-null list: null throws at once, and absence throws after
        // endObject. An empty list [] is accepted.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> fields = fieldsAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("fields", "fields", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpOptionsDto.SignUpAction(
            fields = fields ?: throw JsonUtil.missingProperty("fields", "fields", reader),
        )
    }

    /**
     * Output has only the fields key, so any keys skipped while reading are lost on a round trip.
     */
    override fun toJson(writer: JsonWriter, value_: SignUpOptionsDto.SignUpAction?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fields")
        fieldsAdapter.toJson(writer, value_.fields)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SignUpOptionsDto.SignUpAction)"
}
