/*
 * Reads and writes a single action field with two required strings, name and type, and an optional
 * boolean value. One String adapter serves both strings, and a boxed Boolean adapter handles value
 * so that it can stay null.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

internal class SignUpOptionsDto_SignUpAction_SignUpActionFieldJsonAdapter(moshi: Moshi) :
    JsonAdapter<SignUpOptionsDto.SignUpAction.SignUpActionField>() {

    private val options = JsonReader.Options.of("name", "value", "type")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "name")

    /**
     * javaObjectType requests the boxed Boolean type, which lets this adapter produce null.
     */
    private val booleanNullableAdapter =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "value")

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): SignUpOptionsDto.SignUpAction.SignUpActionField {
        var name: String? = null
        var value: Boolean? = null
        var type: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("name", "name", reader)
                // Unlike name and type, value has no null check. Both {"value": null} and a
                // missing value leave null, so the two cases cannot be told apart after reading.
                1 -> value = booleanNullableAdapter.fromJson(reader)
                2 -> type = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"name":"terms","type":"checkbox"} yields a field with value null, while
        // dropping type throws missingProperty for type.
        return SignUpOptionsDto.SignUpAction.SignUpActionField(
            name = name ?: throw JsonUtil.missingProperty("name", "name", reader),
            value = value,
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignUpOptionsDto.SignUpAction.SignUpActionField?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        // A null value is still passed to the Boolean adapter rather than skipped, so the value
        // key is always named here.
        booleanNullableAdapter.toJson(writer, value_.value)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(SignUpOptionsDto.SignUpAction.SignUpActionField)"
}
