/*
 * Maps a single field error to ResetPasswordErrorDto.FieldError and back; the JSON is an object of
 * three required strings, "target", "message" and "code". One string adapter handles all three
 * keys. fromJson accepts the keys in any order and ignores extra ones. toJson writes target,
 * message and code in that order.
 */
package com.dortano.backend.auth.resetpassword.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResetPasswordErrorDto_FieldErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordErrorDto.FieldError>() {

    /**
     * The indices 0, 1 and 2 used in fromJson follow this order: target, message, code.
     */
    private val options = JsonReader.Options.of("target", "message", "code")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java, setOf(), "target"
    )

    override fun fromJson(reader: JsonReader): ResetPasswordErrorDto.FieldError? {
        var target: String? = null
        var message: String? = null
        var code: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null value fails at its own key. For example,
                // {"target":"email","message":"m","code":null} throws when "code" is read rather
                // than at the end.
                0 -> target = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "target",
                    "target", reader
                )
                1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "message",
                    "message", reader
                )
                2 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code", "code",
                    reader)
                -1 -> {
                    // Extra keys are discarded, so a field error carrying more details keeps only
                    // its three known strings.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three values must have been seen. An object with only "target" and "message" throws
        // for "code" here.
        return ResetPasswordErrorDto.FieldError(
            target = target ?: throw JsonUtil.missingProperty("target", "target", reader),
            message = message ?: throw JsonUtil.missingProperty("message", "message", reader),
            code = code ?: throw JsonUtil.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ResetPasswordErrorDto.FieldError?) {
        // A null field error is refused rather than written as JSON null; nullSafe() must wrap
        // this adapter for that.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        stringAdapter.toJson(writer, value.target)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "ResetPasswordErrorDto.FieldError" + ")"
}
