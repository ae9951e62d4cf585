/*
 * Converts form field properties between a JSON object and
 * ResetPasswordFormDto.ResetFormProperties, and all six keys are required: target, type, label,
 * help, validation and businessrules. Label, Help and each Validation element are handed to
 * adapters obtained from the Moshi instance, so their shape is decided there. One string adapter
 * serves both target and type. fromJson fills nullable locals while scanning and checks presence
 * after endObject; toJson writes every key in the order of the options table.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class ResetPasswordFormDto_ResetFormPropertiesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordFormDto.ResetFormProperties>() {
    /**
     * The last JSON key is all lowercase, businessrules, while the Kotlin property is
     * businessRules; only the lowercase form is matched on read and written on write.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("target", "type", "label",
        "help", "validation", "businessrules")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "target")

    private val labelAdapter: JsonAdapter<ResetPasswordFormDto.Label> =
        moshi.adapter(ResetPasswordFormDto.Label::class.java, emptySet(), "label")

    private val helpAdapter: JsonAdapter<ResetPasswordFormDto.Help> =
        moshi.adapter(ResetPasswordFormDto.Help::class.java, emptySet(), "help")

    private val validationListAdapter: JsonAdapter<List<ResetPasswordFormDto.Validation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ResetPasswordFormDto.Validation::class.java), emptySet(), "validation")

    /**
     * The name passed here is the property name and only labels this lookup; key matching still
     * goes through options.
     */
    private val businessRulesAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "businessRules")

    /**
     * 62 = a 21-character prefix + a 40-character type name + the closing parenthesis.
     */
    public override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("ResetPasswordFormDto.ResetFormProperties").append(')')
    }

    public override fun fromJson(reader: JsonReader):
            ResetPasswordFormDto.ResetFormProperties {
        var target: String? = null
        var type: String? = null
        var label: ResetPasswordFormDto.Label? = null
        var help: ResetPasswordFormDto.Help? = null
        var validation: List<ResetPasswordFormDto.Validation>? = null
        var businessRules: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index k matches the k-th entry of options, and -1 covers any other key, whose value
            // is skipped whole to keep the reader aligned.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> target = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("target", "target", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("type", "type", reader)
                2 -> label = labelAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("label", "label", reader)
                3 -> help = helpAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("help", "help", reader)
                4 -> validation = validationListAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("validation", "validation", reader)
                // Errors name both the property and the JSON key, so a null here reports
                // businessRules and businessrules.
                5 -> businessRules = businessRulesAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("businessRules", "businessrules", reader)
            }
        }
        reader.endObject()
        // Presence is checked in constructor order, so an object missing both label and validation
        // reports label.
        return ResetPasswordFormDto.ResetFormProperties(
            target = target ?: throw JsonUtil.missingProperty("target", "target", reader),
            type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
            label = label ?: throw JsonUtil.missingProperty("label", "label", reader),
            help = help ?: throw JsonUtil.missingProperty("help", "help", reader),
            validation = validation ?: throw JsonUtil.missingProperty("validation", "validation",
                reader),
            businessRules = businessRules ?: throw
                    JsonUtil.missingProperty("businessRules", "businessrules", reader)
        )
    }

    public override fun toJson(writer: JsonWriter,
                               value_: ResetPasswordFormDto.ResetFormProperties?): Unit {
        // A null value is refused before anything is written, so no half-open object is left in
        // the writer.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        stringAdapter.toJson(writer, value_.target)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("label")
        labelAdapter.toJson(writer, value_.label)
        writer.name("help")
        helpAdapter.toJson(writer, value_.help)
        writer.name("validation")
        validationListAdapter.toJson(writer, value_.validation)
        // The written key must stay businessrules so that fromJson above can read the output back.
        writer.name("businessrules")
        businessRulesAdapter.toJson(writer, value_.businessRules)
        writer.endObject()
    }
}
