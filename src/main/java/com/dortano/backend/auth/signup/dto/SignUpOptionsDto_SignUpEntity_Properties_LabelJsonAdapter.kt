/*
 * Reads and writes the label object of sign-up entity properties, which must carry both code and
 * message as non-null strings. One string adapter serves both keys, and each key's position in the
 * options table picks the when branch in fromJson. Keys outside the table are skipped, so extra
 * fields in the payload are ignored.
 */
package com.dortano.backend.auth.signup.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SignUpOptionsDto_SignUpEntity_Properties_LabelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpOptionsDto.SignUpEntity.Properties.Label>() {
    /**
     * Position 0 is code and 1 is message, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "code")

    override fun fromJson(reader: JsonReader):
            SignUpOptionsDto.SignUpEntity.Properties.Label {
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("code",
                    "code", reader)
                // Given {"code":"c"} alone, the loop succeeds, but the constructor call below
                // throws missingProperty for message.
                1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("message",
                    "message", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader positioned at the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpOptionsDto.SignUpEntity.Properties.Label(
            code ?: throw JsonUtil.missingProperty("code", "code", reader),
            message ?: throw JsonUtil.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignUpOptionsDto.SignUpEntity.Properties.Label?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    public override fun toString(): String = buildString(68) {
            append("GeneratedJsonAdapter(").append("SignUpOptionsDto.SignUpEntity.Properties.Label")
                .append(')')
    }
}
