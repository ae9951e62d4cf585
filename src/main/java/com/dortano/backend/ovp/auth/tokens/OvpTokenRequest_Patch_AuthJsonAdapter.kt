/*
 * Reads and writes Patch.Auth as a JSON object holding one required string, personaId. Unknown
 * keys are skipped, and a repeated personaId keeps its last value. An explicit null fails while
 * reading, and a missing key fails after endObject.
 */
package com.dortano.backend.ovp.auth.tokens

import json.JsonUtil
import com.dortano.backend.ovp.auth.tokens.OvpTokenRequest.Patch.Auth
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OvpTokenRequest_Patch_AuthJsonAdapter(moshi: Moshi) : JsonAdapter<Auth>() {
    private val options: JsonReader.Options = JsonReader.Options.of("personaId")

    private val personaIdAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "personaId",
    )

    /**
     * 48 matches the built string: 21 characters of prefix, 26 of class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("OvpTokenRequest.Patch.Auth").append(')')
    }

    override fun fromJson(reader: JsonReader): Auth {
        var _reader_personaId: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _reader_personaId = personaIdAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("personaId", "personaId", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The missing-key check runs only here, after the whole object has been consumed, so a
        // personaId appearing anywhere in the object satisfies it.
        return Auth(
            personaId = _reader_personaId ?: throw JsonUtil.missingProperty(
                "personaId",
                "personaId",
                reader,
            ),
        )
    }

    /**
     * Passing null throws instead of writing a JSON null; wrap the adapter with nullSafe() for
     * nullable values.
     */
    override fun toJson(writer: JsonWriter, value_: Auth?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("personaId")
        personaIdAdapter.toJson(writer, value_.personaId)

        writer.endObject()
    }
}
