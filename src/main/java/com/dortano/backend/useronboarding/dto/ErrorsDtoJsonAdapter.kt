/*
 * Maps ErrorsDto to and from a JSON object with the keys "code" and "message". One String adapter
 * serves both keys, so the "code" name given when fetching it does not limit which field it reads.
 * fromJson accepts the keys in any order and ignores others; toJson always writes code before
 * message.
 */
package com.dortano.backend.useronboarding.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ErrorsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(${"ErrorsDto"})"

    override fun fromJson(reader: JsonReader): ErrorsDto {
        var code: String? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "code" and 1 is "message", matching the order given to Options.of;
            // reordering that list without also changing the branches would swap the fields.
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "code",
                    "code",
                    reader
                )

                1 -> message = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "message",
                    "message",
                    reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked code first, so {"message":"x"} fails on code.
        return ErrorsDto(
            code = code ?: throw JsonUtil.missingProperty("code", "code", reader),
            message = message ?: throw JsonUtil.missingProperty("message", "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ErrorsDto?) {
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
}
