/*
 * Reads and writes NflConsentRequest.NflDto as a JSON object with the single key consent, using
 * Moshi's primitive Boolean adapter. fromJson keeps a nullable Boolean only to tell an absent key
 * from one that was read. It requires the key before building the object, and toJson writes the
 * value back each time.
 */
package com.dortano.backend.account.dto

import json.Util.missingProperty
import json.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class NflConsentRequest_NflDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NflConsentRequest.NflDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("consent")

    private val consentAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "consent")

    /**
     * The capacity 46 is the exact length of the result, 21 + 24 + 1 characters.
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("NflConsentRequest.NflDto").append(')')
    }

    public override fun fromJson(reader: JsonReader): NflConsentRequest.NflDto {
        var consent: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result throws instead of being stored, and a repeated consent key
                    // keeps the last value read.
                    consent = consentAdapter.fromJson(reader) ?:
                            throw unexpectedNull("consent", "consent", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object, or one holding only unknown keys, reaches this point with consent still
        // null and throws missingProperty.
        return NflConsentRequest.NflDto(
            consent = consent ?: throw missingProperty("consent", "consent", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: NflConsentRequest.NflDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consent")
        consentAdapter.toJson(writer, value_.consent)
        writer.endObject()
    }
}
