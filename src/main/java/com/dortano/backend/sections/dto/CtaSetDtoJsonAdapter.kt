/*
 * Reads and writes CtaSetDto as a JSON object with keys selected, code and parentBehaviour. Only
 * code is required: a null or missing code throws, while both flags remain null when absent.
 * Unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.dortano.backend.sections.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

class CtaSetDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CtaSetDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("selected", "code",
            "parentBehaviour")

    /**
     * Boxed Boolean so the flag can be null; the same adapter reads and writes parentBehaviour.
     */
    private val selectedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "selected")

    private val codeAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): CtaSetDto {
        var selected: Boolean? = null
        var code: String? = null
        var parentBehaviour: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> selected = selectedAdapter.fromJson(reader)
                1 -> {
                    // A null code fails immediately; a missing one fails only once the object
                    // ends.
                    code = codeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
                }

                2 -> parentBehaviour = selectedAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName comes first, since selectName leaves an unmatched name unread.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CtaSetDto(
                selected = selected,
                code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
                parentBehaviour = parentBehaviour,
        )
    }

    override fun toJson(writer: JsonWriter, value: CtaSetDto?) {
        if (value == null) {
            // Non-null input only; wrap with nullSafe() to write nullable values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("selected")
        selectedAdapter.toJson(writer, value.selected)
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.name("parentBehaviour")
        selectedAdapter.toJson(writer, value.parentBehaviour)
        writer.endObject()
    }

    /**
     * 31 = 21 for the prefix + 9 for "CtaSetDto" + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("CtaSetDto").append(')')
    }
}
