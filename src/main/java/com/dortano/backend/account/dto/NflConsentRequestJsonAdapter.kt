/*
 * Reads and writes NflConsentRequest as a JSON object with the single key nfl, and passes the
 * nested object to Moshi's adapter for NflConsentRequest.NflDto. No parameter has a default, so
 * there is no mask or reflection. fromJson collects the value and builds the object directly, and
 * toJson writes the one key.
 */
package com.dortano.backend.account.dto

import json.Util.missingProperty
import json.Util.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class NflConsentRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<NflConsentRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nfl")

    private val nflAdapter: JsonAdapter<NflConsentRequest.NflDto> =
        moshi.adapter(NflConsentRequest.NflDto::class.java, emptySet(), "nfl")

    /**
     * The capacity 39 is the exact length of the result, 21 + 17 + 1 characters.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("NflConsentRequest").append(')')
    }

    public override fun fromJson(reader: JsonReader): NflConsentRequest {
        var nfl: NflConsentRequest.NflDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result throws, so a JSON null never becomes the value, and a repeated
                    // nfl key replaces the earlier value.
                    nfl = nflAdapter.fromJson(reader) ?: throw unexpectedNull("nfl", "nfl", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs only after the whole object has been read, so an absent nfl key throws
        // missingProperty rather than unexpectedNull.
        return NflConsentRequest(
            nfl = nfl ?: throw missingProperty("nfl", "nfl", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: NflConsentRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nfl")
        nflAdapter.toJson(writer, value_.nfl)
        writer.endObject()
    }
}
