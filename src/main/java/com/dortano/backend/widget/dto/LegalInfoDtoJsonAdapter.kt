/*
 * Converts LegalInfoDto to and from a one-key JSON object. fromJson scans for "content" and skips
 * any other key with its value. It throws as soon as that key holds a JSON null, and throws after
 * the object closes if the key never appeared. toJson writes the key back, and throws instead of
 * writing when given a null value.
 */
package com.dortano.backend.widget.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LegalInfoDtoJsonAdapter(moshi: Moshi) : JsonAdapter<LegalInfoDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
            "content")

    override fun toString(): String {
        // 34 equals 21 prefix characters, 12 for the type name and 1 for the parenthesis.
        val sb = StringBuilder(34)
        sb.append("GeneratedJsonAdapter(").append("LegalInfoDto").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): LegalInfoDto {
        reader.run {
            var content: String? = null
            beginObject()
            while (hasNext()) {
                when (reader.selectName(options)) {
                    0 -> {
                        // If the key repeats, each occurrence is checked and the last one wins.
                        content = stringAdapter.fromJson(reader)
                        if (content == null) {
                            throw JsonUtil.unexpectedNull("content", "content", reader)
                        }
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            endObject()
            if (content == null) {
                throw JsonUtil.missingProperty("content", "content", reader)
            }
            // Returns straight out of fromJson from inside run.
            return LegalInfoDto(
                content = content!!
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LegalInfoDto?) {
        writer.run {
            if (value == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            name("content")
            stringAdapter.toJson(writer, value.content)
            endObject()
        }
    }
}
