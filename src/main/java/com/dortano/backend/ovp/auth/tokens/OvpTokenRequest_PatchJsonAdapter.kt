/*
 * Converts OvpTokenRequest.Patch to and from a JSON object with a single auth key, and hands the
 * nested value to the adapter Moshi supplies for Patch.Auth. fromJson skips unknown keys and keeps
 * the last auth it sees. It checks that auth appeared only after the object closes. toJson always
 * writes exactly that one key.
 */
package com.dortano.backend.ovp.auth.tokens

import json.JsonUtil
import com.dortano.backend.ovp.auth.tokens.OvpTokenRequest.Patch.Auth
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OvpTokenRequest_PatchJsonAdapter(moshi: Moshi) : JsonAdapter<OvpTokenRequest.Patch>() {
    /**
     * selectName returns the index of a key in this list, so branch 0 in fromJson must stay tied
     * to "auth".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("auth")

    private val authAdapter: JsonAdapter<Auth> = moshi.adapter<Auth>(
        Auth::class.java,
        emptySet(),
        "auth",
    )

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("OvpTokenRequest.Patch").append(')')
    }

    override fun fromJson(reader: JsonReader): OvpTokenRequest.Patch {
        var _reader_auth: Auth? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for auth fails at once instead of being treated as absent.
                0 -> _reader_auth = authAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "auth",
                    "auth",
                    reader,
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OvpTokenRequest.Patch(
            auth = _reader_auth ?: throw JsonUtil.missingProperty("auth", "auth", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: OvpTokenRequest.Patch?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("auth")
        authAdapter.toJson(writer, value_.auth)
        writer.endObject()
    }
}
