/*
 * Converts the JSON object holding the "drareLia" entry to and from DrareLiaData, and passes the
 * nested object to the adapter Moshi supplies for DrareLiaDto. Reading walks the object's keys
 * once, in whatever order they arrive. Writing always emits the single key.
 */
package com.dortano.backend.browse.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter for DrareLiaData, which wraps a single optional "drareLia" object.
 */
internal class DrareLiaDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DrareLiaData>() {
    /**
     * Options pre-encodes the key so selectName can match it without building a String, and index
     * 0 is the only possible match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("drareLia")

    private val drareLiaAdapter: JsonAdapter<DrareLiaDto> =
        moshi.adapter(
            DrareLiaDto::class.java,
            emptySet(),
            "drareLia",
        )

    @Suppress("DEPRECATION")
    override fun fromJson(reader: JsonReader): DrareLiaData {
        var drareLia: DrareLiaDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> drareLia = drareLiaAdapter.fromJson(reader)
                -1 -> {
                    // After selectName returns -1, the unmatched name is still pending, so it must
                    // be consumed before its value can be skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "drareLia" key yields null rather than an error.
        return DrareLiaData(
            drareLia = drareLia,
        )
    }

    @Suppress("DEPRECATION")
    override fun toJson(writer: JsonWriter, value: DrareLiaData?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("drareLia")
        drareLiaAdapter.toJson(writer, value.drareLia)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DrareLiaData").append(')')
    }
}
