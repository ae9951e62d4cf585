/*
 * Converts MessageInfo to and from JSON, using one Moshi String adapter for both the "code" and
 * "message" keys. Both are optional, so neither a missing key nor a null fails.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class MessageInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MessageInfo>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "message")

    /**
     * Both fields are nullable Strings, so this single adapter reads and writes each of them.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    override fun fromJson(reader: JsonReader): MessageInfo {
        var code: String? = null
        var message: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)
                // Repeated keys keep the last value; for example, {"message":"a","message":"b"}
                // gives message = "b".
                1 -> message = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return MessageInfo(
            code = code,
            message = message
        )
    }

    /**
     * A null MessageInfo is rejected with NullPointerException, while null fields inside it still
     * go through stringAdapter.
     */
    override fun toJson(writer: JsonWriter, value: MessageInfo?) {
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

    override fun toString(): String = "GeneratedJsonAdapter(MessageInfo)"
}
