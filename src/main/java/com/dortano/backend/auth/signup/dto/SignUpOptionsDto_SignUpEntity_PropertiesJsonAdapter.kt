/*
 * Converts a sign-up entity's properties object between JSON and
 * SignUpOptionsDto.SignUpEntity.Properties. The target and type fields are required, while label,
 * validation and category are optional. The options table and the when branches share one index
 * order, so keys map by position: target is 0 and category is 4. fromJson collects each key into a
 * local and throws on a null required value as soon as it is read. It throws on an absent required
 * value only after the object closes. toJson writes the five keys back in a fixed order and hands
 * the nested label and validation values to the adapters Moshi supplies for those types.
 */
package com.dortano.backend.auth.signup.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SignUpOptionsDto_SignUpEntity_PropertiesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpOptionsDto.SignUpEntity.Properties>() {
    /**
     * Index order here must match the when branches in fromJson, so inserting a key shifts every
     * index after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("target", "type", "label",
        "validation", "category")

    /**
     * Serves both target and type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "target")

    private val labelAdapter: JsonAdapter<SignUpOptionsDto.SignUpEntity.Properties.Label?> =
        moshi.adapter(SignUpOptionsDto.SignUpEntity.Properties.Label::class.java, emptySet(),
        "label")

    private val validationListAdapter:
            JsonAdapter<List<SignUpOptionsDto.SignUpEntity.Properties.Validation>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SignUpOptionsDto.SignUpEntity.Properties.Validation::class.java), emptySet(),
            "validation")

    private val categoryListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "category")

    override fun fromJson(reader: JsonReader): SignUpOptionsDto.SignUpEntity.Properties {
        var target: String? = null
        var type: String? = null
        var label: SignUpOptionsDto.SignUpEntity.Properties.Label? = null
        var validation: List<SignUpOptionsDto.SignUpEntity.Properties.Validation>? = null
        var category: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key given as JSON null fails at once, and a repeated key overwrites the
                // earlier value.
                0 -> target = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("target",
                    "target", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                    "type", reader)
                // Optional, so JSON null and an absent key both leave label null.
                2 -> label = labelAdapter.fromJson(reader)
                3 -> validation = validationListAdapter.fromJson(reader)
                4 -> category = categoryListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object is closed before the required checks, so a missing target is reported only
        // after every key has been read.
        reader.endObject()
        return SignUpOptionsDto.SignUpEntity.Properties(
            target ?: throw JsonUtil.missingProperty("target", "target", reader),
            type ?: throw JsonUtil.missingProperty("type", "type", reader),
            label,
            validation,
            category
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignUpOptionsDto.SignUpEntity.Properties?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        stringAdapter.toJson(writer, value_.target)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        // A null label is passed on as null, and whether the key then appears depends on the
        // writer's serializeNulls setting.
        writer.name("label")
        labelAdapter.toJson(writer, value_.label)
        writer.name("validation")
        validationListAdapter.toJson(writer, value_.validation)
        writer.name("category")
        categoryListAdapter.toJson(writer, value_.category)
        writer.endObject()
    }

    public override fun toString(): String = buildString(62) {
            append("GeneratedJsonAdapter(").append("SignUpOptionsDto.SignUpEntity.Properties")
                .append(')')
    }
}
