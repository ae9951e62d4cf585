/*
 * Converts a two-string object {"code": ..., "message": ...} to and from
 * ResetPasswordErrorDto.ActionSubmit, using one Moshi string adapter for both keys. On read, both
 * keys are required and neither may be null, though they may appear in either order. On write,
 * they always appear as code, then message.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_ActionSubmitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordErrorDto.ActionSubmit>() {

    private val options = JsonReader.Options.of("code", "message")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, setOf(), "code"
    )

    override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.ActionSubmit? {
        reader.beginObject()
        var code: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            // Index 0 is "code" and 1 is "message", following options. An extra key such as "lang"
            // returns -1 and is skipped along with its value.
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message", "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object like {"code":"x"} with no "message" passes through the loop and throws here.
        return ResetPasswordErrorDto.ActionSubmit(
            code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
            message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordErrorDto.ActionSubmit?) {
        // Rejects a null value instead of emitting JSON null; wrap with nullSafe() for nullable
        // output.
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

    override fun toString(): String = "GeneratedJsonAdapter(" + "ResetPasswordErrorDto.ActionSubmit" + ")"
}
