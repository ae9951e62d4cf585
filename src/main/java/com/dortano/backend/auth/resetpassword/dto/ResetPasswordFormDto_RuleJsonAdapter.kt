/*
 * Converts one validation rule between JSON and ResetPasswordFormDto.Rule. code and message are
 * required strings, while value is free-form: it goes through Moshi's adapter for Any and may be
 * absent or null. fromJson accepts the three keys in any order and builds the rule after the
 * object closes. toJson writes all three keys every time.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ResetPasswordFormDto_RuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordFormDto.Rule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value", "code", "message")

    /**
     * Moshi's adapter for Any reads JSON into plain values such as strings, booleans, Doubles for
     * numbers, lists and maps, so a rule value of 8 comes back as 8.0.
     */
    private val objectAdapter: JsonAdapter<Any> =
        moshi.adapter(Any::class.java, emptySet(), "value")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * 47 characters: 21 of prefix, 25 of type name and 1 closing parenthesis.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.Rule").append(')')
    }

    public override fun fromJson(reader: JsonReader): ResetPasswordFormDto.Rule {
        var value: Any? = null
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // There is no null check, so a JSON null and a missing value key both leave value
                // as null, which the constructor accepts.
                0 -> value = objectAdapter.fromJson(reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("code", "code", reader)
                2 -> message = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("message", "message", reader)
            }
        }
        reader.endObject()
        // Only code and message are checked for presence here; code is checked first.
        return ResetPasswordFormDto.Rule(
            value = value,
            code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
            message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ResetPasswordFormDto.Rule?):
            Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        objectAdapter.toJson(writer, value_.value)
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
