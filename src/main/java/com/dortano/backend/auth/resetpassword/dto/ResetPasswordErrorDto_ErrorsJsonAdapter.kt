/*
 * Converts the errors object to and from ResetPasswordErrorDto.Errors. It holds a "fieldErrors"
 * list of typed FieldError entries and a free-form "categoryErrors" list. Typed entries go through
 * the FieldError adapter that Moshi resolves, while category entries stay as untyped values. Both
 * lists must be present and non-null, though either may be empty.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResetPasswordErrorDto_ErrorsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordErrorDto.Errors>() {

    private val options = JsonReader.Options.of("fieldErrors", "categoryErrors")

    private val fieldErrorsAdapter = moshi.adapter<List<ResetPasswordErrorDto.FieldError>>(
        Types.newParameterizedType(List::class.java, ResetPasswordErrorDto.FieldError::class.java), setOf(),
        "fieldErrors"
    )

    /**
     * The element type Any makes Moshi decode each entry to its standard untyped form: objects
     * become maps, arrays become lists and numbers become Double. For example, [1, "x", null]
     * reads as [1.0, "x", null], so null elements are allowed inside the list.
     */
    private val categoryErrorsAdapter = moshi.adapter<List<Any?>>(
        Types.newParameterizedType(List::class.java, Any::class.java), setOf(),
        "categoryErrors"
    )

    override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.Errors? {
        var fieldErrors: List<ResetPasswordErrorDto.FieldError>? = null
        var categoryErrors: List<Any?>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for the whole list throws at once; an empty array [] is stored as an
                // empty list.
                0 -> fieldErrors = fieldErrorsAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("fieldErrors", "fieldErrors", reader)
                1 -> categoryErrors = categoryErrorsAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("categoryErrors", "categoryErrors", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {"fieldErrors":[],"categoryErrors":[]} succeeds with two empty lists, but dropping
        // "categoryErrors" makes this line throw.
        return ResetPasswordErrorDto.Errors(
            fieldErrors = fieldErrors ?: throw JsonUtil.missingProperty("fieldErrors", "fieldErrors", reader),
            categoryErrors = categoryErrors ?: throw JsonUtil.missingProperty(
                "categoryErrors", "categoryErrors", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordErrorDto.Errors?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fieldErrors")
        fieldErrorsAdapter.toJson(writer, value.fieldErrors)
        writer.name("categoryErrors")
        // Category entries are written according to their runtime types through the Any adapter,
        // so a Double read from 1 is written back as 1.0.
        categoryErrorsAdapter.toJson(writer, value.categoryErrors)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ResetPasswordErrorDto.Errors" + ")"
}
