/*
 * Reads and writes the inner object of a consent request: a JSON object whose only recognised key,
 * "consent", holds a boolean. Parsing scans every key, drops unrecognised ones and keeps the last
 * "consent" seen. It fails if that value is null or never appears. Writing emits exactly that one
 * key.
 */
package com.dortano.backend.account.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WnbaConsentRequest_WnbaDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<WnbaConsentRequest.WnbaDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("consent")

    /**
     * The primitive boolean type is requested; the third argument names the field in Moshi's error
     * if no adapter can be found.
     */
    private val consentAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "consent")

    override fun fromJson(reader: JsonReader): WnbaConsentRequest.WnbaDto {
        var consent: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // After selectName returns -1 the unmatched name is still unread, so it is
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> consent = consentAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "consent",
                    "consent",
                    reader
                )
            }
        }
        // endObject must come before the missing-property check so the reader has consumed the
        // whole object.
        reader.endObject()
        return WnbaConsentRequest.WnbaDto(
            consent = consent ?: throw JsonUtil.missingProperty("consent", "consent", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WnbaConsentRequest.WnbaDto?): Unit {
        if (value_ == null) {
            // A null DTO is rejected here. Callers with nullable values wrap this adapter in
            // nullSafe(), which writes JSON null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consent")
        consentAdapter.toJson(writer, value_.consent)
        writer.endObject()
    }

    override fun toString(): String {
        // 48 = 21 for "GeneratedJsonAdapter(" + 26 for "WnbaConsentRequest.WnbaDto" + 1 for ')',
        // so the buffer never grows.
        val cap = 48
        return StringBuilder(cap).apply {
            append("GeneratedJsonAdapter(").append("WnbaConsentRequest.WnbaDto").append(')')
        }.toString()
    }
}
