/*
 * Reads and writes ArtifactScm as a JSON object whose only known key is url, a required string;
 * any other key is skipped along with its value.
 */
package com.galratec.feature.licenses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import licenses.ArtifactScm
import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull

internal class ArtifactScmJsonAdapter(moshi: Moshi) : JsonAdapter<ArtifactScm>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): ArtifactScm {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A url key holding null throws unexpectedNull here; a missing url key is detected
                // only after endObject, through missingProperty.
                0 -> url = urlAdapter.fromJson(reader) ?: throw unexpectedNull("url", "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ArtifactScm(url ?: throw missingProperty("url", "url", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ArtifactScm?) {
        // A null value is refused instead of being written as JSON null; wrap the adapter with
        // nullSafe() where null must be allowed.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        urlAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    /**
     * A capacity of 33 is the exact result length: a 21-character prefix, 11 characters for
     * ArtifactScm and the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ArtifactScm").append(')')
    }
}
