/*
 * Converts Post.Auth to and from a JSON object with five required string fields and an optional
 * personaId. One non-null string adapter serves all five required fields, and a separate nullable
 * one serves personaId. fromJson collects values into local holders in whatever order the keys
 * arrive. Once the object closes it builds Auth, failing on the first required field, in
 * declaration order, that never appeared. toJson writes all six keys in declaration order.
 */
package com.dortano.backend.ovp.auth.tokens

import json.JsonUtil
import com.dortano.backend.ovp.auth.tokens.OvpTokenRequest.Post.Auth
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class OvpTokenRequest_Post_AuthJsonAdapter(moshi: Moshi) : JsonAdapter<Auth>() {
    /**
     * Positions 0 to 5 must match the when branches in fromJson; personaId sits at 5 and is the
     * only branch that accepts null.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "authScheme",
        "authToken",
        "provider",
        "providerTerritory",
        "proposition",
        "personaId",
    )

    /**
     * "authScheme" is only the first user of this adapter; the same instance also reads and writes
     * authToken, provider, providerTerritory and proposition.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "authScheme",
    )

    /**
     * Used only for personaId, so a JSON null there becomes a Kotlin null instead of an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "personaId",
    )

    /**
     * 47 = 21 for "GeneratedJsonAdapter(" + 25 for "OvpTokenRequest.Post.Auth" + 1 for ')'.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("OvpTokenRequest.Post.Auth").append(')')
    }

    override fun fromJson(reader: JsonReader): Auth {
        var _reader_authScheme: String? = null
        var _reader_authToken: String? = null
        var _reader_provider: String? = null
        var _reader_providerTerritory: String? = null
        var _reader_proposition: String? = null
        var _reader_personaId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each required field throws on an explicit JSON null, so {"authScheme": null}
                // fails here even if a later authScheme key holds a string.
                0 -> _reader_authScheme = stringAdapter.fromJson(
                    reader,
                ) ?: throw JsonUtil.unexpectedNull("authScheme", "authScheme", reader)

                1 -> _reader_authToken = stringAdapter.fromJson(
                    reader,
                ) ?: throw JsonUtil.unexpectedNull("authToken", "authToken", reader)

                2 -> _reader_provider = stringAdapter.fromJson(
                    reader,
                ) ?: throw JsonUtil.unexpectedNull("provider", "provider", reader)

                3 -> _reader_providerTerritory = stringAdapter.fromJson(
                    reader,
                ) ?: throw JsonUtil.unexpectedNull(
                    "providerTerritory",
                    "providerTerritory",
                    reader,
                )

                4 -> _reader_proposition = stringAdapter.fromJson(
                    reader,
                ) ?: throw JsonUtil.unexpectedNull("proposition", "proposition", reader)

                // There is no null check here: an explicit null and a repeated key both just
                // overwrite the holder, so {"personaId": "a", "personaId": null} ends as null.
                5 -> _reader_personaId = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // personaId needs no missing-property check; when the key is absent it stays null.
        return Auth(
            authScheme = _reader_authScheme ?: throw JsonUtil.missingProperty(
                "authScheme",
                "authScheme",
                reader,
            ),
            authToken = _reader_authToken ?: throw JsonUtil.missingProperty(
                "authToken",
                "authToken",
                reader,
            ),
            provider = _reader_provider ?: throw JsonUtil.missingProperty(
                "provider",
                "provider",
                reader,
            ),
            providerTerritory = _reader_providerTerritory ?: throw JsonUtil.missingProperty(
                "providerTerritory",
                "providerTerritory",
                reader,
            ),
            proposition = _reader_proposition ?: throw JsonUtil.missingProperty(
                "proposition",
                "proposition",
                reader,
            ),
            personaId = _reader_personaId,
        )
    }

    override fun toJson(writer: JsonWriter, value_: Auth?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }

        writer.beginObject()
        writer.name("authScheme")
        stringAdapter.toJson(writer, value_.authScheme)
        writer.name("authToken")
        stringAdapter.toJson(writer, value_.authToken)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("providerTerritory")
        stringAdapter.toJson(writer, value_.providerTerritory)
        writer.name("proposition")
        stringAdapter.toJson(writer, value_.proposition)
        writer.name("personaId")
        // A null personaId goes through the writer's null handling; with serializeNulls off, Moshi
        // also drops the pending name, so the key is omitted.
        nullableStringAdapter.toJson(writer, value_.personaId)
        writer.endObject()
    }
}
