/*
 * Converts the body of a submitted reset password form between JSON and
 * SubmitResetPasswordFormDto. The JSON key class maps to the property submitClass, and links is a
 * list whose items go through the Moshi adapter for SubmitResetPasswordFormDto.Link. Both keys are
 * required and must not be null. Any other key, such as a properties object, is skipped on read
 * and never written.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SubmitResetPasswordFormDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SubmitResetPasswordFormDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("class", "links")

    /**
     * Reads the class array as a list of strings; the name submitClass only labels this lookup.
     */
    private val submitClassAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "submitClass")

    private val linksAdapter: JsonAdapter<List<SubmitResetPasswordFormDto.Link>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        SubmitResetPasswordFormDto.Link::class.java), emptySet(), "links")

    /**
     * 48 = a 21-character prefix + a 26-character type name + the closing parenthesis.
     */
    public override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("SubmitResetPasswordFormDto").append(')')
    }

    public override fun fromJson(reader: JsonReader): SubmitResetPasswordFormDto {
        var submitClass: List<String>? = null
        var links: List<SubmitResetPasswordFormDto.Link>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Error messages give the property first and the JSON key second, so here they
                // report submitClass and class.
                0 -> submitClass = submitClassAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("submitClass", "class", reader)
                1 -> links = linksAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("links", "links", reader)
            }
        }
        reader.endObject()
        // Both fields are required, so {"class": []} fails with a missing links error, while an
        // empty list for either key is fine.
        return SubmitResetPasswordFormDto(
            submitClass = submitClass ?: throw JsonUtil.missingProperty("submitClass", "class",
                reader),
            links = links ?: throw JsonUtil.missingProperty("links", "links", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SubmitResetPasswordFormDto?):
            Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes class and then links; fromJson accepts the two keys in either order.
        writer.beginObject()
        writer.name("class")
        submitClassAdapter.toJson(writer, value_.submitClass)
        writer.name("links")
        linksAdapter.toJson(writer, value_.links)
        writer.endObject()
    }
}
