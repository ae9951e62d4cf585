/*
 * Converts a validation block between JSON and ResetPasswordFormDto.Validation: a required type
 * string and a required rules list whose elements go through the Moshi adapter for
 * ResetPasswordFormDto.Rule. Reading rejects each null value as it arrives and checks presence
 * once the object is closed. Writing emits type and then rules.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ResetPasswordFormDto_ValidationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordFormDto.Validation>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "rules")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Reads a JSON array of rule objects; an empty array is accepted and yields an empty list,
     * whereas null is rejected below.
     */
    private val ruleListAdapter: JsonAdapter<List<ResetPasswordFormDto.Rule>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ResetPasswordFormDto.Rule::class.java), emptySet(), "rules")

    /**
     * 53 = a 21-character prefix + a 31-character type name + the closing parenthesis.
     */
    public override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.Validation").append(')')
    }

    public override fun fromJson(reader: JsonReader):
            ResetPasswordFormDto.Validation {
        var type: String? = null
        var rules: List<ResetPasswordFormDto.Rule>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns 0 for type, 1 for rules and -1 for anything else, whose value is skipped so
            // that extra keys in the input are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("type", "type", reader)
                1 -> rules = ruleListAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("rules", "rules", reader)
            }
        }
        reader.endObject()
        // If both keys are missing, type is reported, because it is checked before rules.
        return ResetPasswordFormDto.Validation(
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            rules = rules ?: throw JsonUtil.missingProperty("rules", "rules", reader)
        )
    }

    public override fun toJson(writer: JsonWriter,
                               value_: ResetPasswordFormDto.Validation?): Unit {
        // Nullable Validation values must go through nullSafe, otherwise this throws before any
        // output.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("rules")
        ruleListAdapter.toJson(writer, value_.rules)
        writer.endObject()
    }
}
