/*
 * Reads and writes ResetPasswordErrorDto.ActionTitle as a JSON object with the two string keys
 * "code" and "message", both handled by one Moshi string adapter. Reading requires both keys with
 * non-null values in any order. Writing emits code first, then message.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_ActionTitleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordErrorDto.ActionTitle>() {

    private val options = JsonReader.Options.of("code", "message")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, setOf(), "code"
    )

    override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.ActionTitle? {
        reader.beginObject()
        var code: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            // A duplicate "message" key replaces the earlier text, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message", "message", reader)
                -1 -> {
                    // Any other key, whatever its value type, is skipped whole, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checked only after the closing brace: {} throws here for "code" before "message" is
        // examined.
        return ResetPasswordErrorDto.ActionTitle(
            code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
            message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordErrorDto.ActionTitle?) {
        // A null title is rejected rather than written as JSON null; a nullSafe() wrapper is
        // needed for that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ResetPasswordErrorDto.ActionTitle" + ")"
}
