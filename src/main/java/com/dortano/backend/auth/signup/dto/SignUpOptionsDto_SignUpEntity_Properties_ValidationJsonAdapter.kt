/*
 * Maps a validation entry, made of a type string plus a list of rules, to and from JSON. Both keys
 * are required. The rules key is read through a list adapter that hands each element to the
 * adapter Moshi holds for the Rules type, and a null or absent list is rejected. fromJson fills
 * locals while scanning keys and builds the object only after endObject, and toJson writes type
 * and then rules.
 */
package com.dortano.backend.auth.signup.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SignUpOptionsDto_SignUpEntity_Properties_ValidationJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpOptionsDto.SignUpEntity.Properties.Validation>() {
    /**
     * Index 0 is type and 1 is rules, and the when branches depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "rules")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "type")

    /**
     * Created with the adapter from the parameterized List<Rules> type, and each element is
     * delegated to the element adapter.
     */
    private val rulesListAdapter:
            JsonAdapter<List<SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules::class.java), emptySet(),
            "rules")

    override fun fromJson(reader: JsonReader):
            SignUpOptionsDto.SignUpEntity.Properties.Validation {
        var type: String? = null
        var rules: List<SignUpOptionsDto.SignUpEntity.Properties.Validation.Rules>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                    "type", reader)
                // Unlike validation in the enclosing properties, rules may not be null: an empty
                // array [] is accepted, but a JSON null is not.
                1 -> rules = rulesListAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("rules",
                    "rules", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpOptionsDto.SignUpEntity.Properties.Validation(
            type ?: throw JsonUtil.missingProperty("type", "type", reader),
            rules ?: throw JsonUtil.missingProperty("rules", "rules", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
        value_: SignUpOptionsDto.SignUpEntity.Properties.Validation?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("rules")
        rulesListAdapter.toJson(writer, value_.rules)
        writer.endObject()
    }

    public override fun toString(): String = buildString(73) {
            append("GeneratedJsonAdapter(").append("SignUpOptionsDto.SignUpEntity.Properties.Validation"
                ).append(')')
    }
}
