/*
 * Converts a single validation rule, made of an untyped value with a code and a message, to and
 * from JSON, and requires all three keys. The value goes through Moshi's adapter for Any, so its
 * Kotlin type follows the JSON token. Code and message share one string adapter. Parsing gathers
 * keys into locals and checks for missing ones only after the object closes, while writing emits
 * value, code and message in that order.
 */
package com.dortano.backend.auth.signup.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SignUpOptionsDto_SignUpEntity_Properties_Validation_RulesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "code", "message")

    /**
     * Reads whatever JSON kind appears: a number such as 8 becomes the Double 8.0, an object
     * becomes a Map and an array becomes a List. On write, the runtime type picks the output.
     */
    private val valueAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "code")

    override fun fromJson(reader: JsonReader):
            SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules {
        var value: Any? = null
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // JSON null is rejected here, so value can be false or 0 but never null.
                0 -> value = valueAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("value__",
                    "value", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code",
                    "code", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
                    "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing first means a missing code is reported only once the whole rule object has been
        // consumed.
        reader.endObject()
        return SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules(
            value ?: throw JsonUtil.missingProperty("value__", "value", reader),
            code ?: throw JsonUtil.missingProperty("code", "code", reader),
            message ?: throw JsonUtil.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
        value_: SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        valueAdapter.toJson(writer, value_.value)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    public override fun toString(): String = buildString(79) {
            append("GeneratedJsonAdapter(").append("SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules"
                ).append(')')
    }
}
