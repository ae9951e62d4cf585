/*
 * Reads and writes the formats object, which has one known key, "HD", whose value is handed to the
 * HD adapter. Any other key is skipped on read and is never written. When HD is absent, hd stays
 * null.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MainTitleInfoFormatsDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MainTitleInfoFormatsDto>() {
    /**
     * Only the exact name "HD" matches, at index 0; matching is case-sensitive, so "hd" falls to
     * the skip branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("HD")

    private val hdAdapter: JsonAdapter<MainTitleInfoFormatsHDDto?> = moshi.adapter(MainTitleInfoFormatsHDDto::class.java, emptySet(), "hd")

    override fun fromJson(reader: JsonReader): MainTitleInfoFormatsDto {
        var hd: MainTitleInfoFormatsHDDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> hd = hdAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MainTitleInfoFormatsDto(
            hd = hd
        )
    }

    override fun toJson(writer: JsonWriter, value_: MainTitleInfoFormatsDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("HD")
        hdAdapter.toJson(writer, value_.hd)
        writer.endObject()
    }

    /**
     * Capacity 45 is 21 prefix characters, 23 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("MainTitleInfoFormatsDto").append(')')
    }
}
