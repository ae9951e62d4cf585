/*
 * Converts MainTitleInfoFormats to and from a JSON object that may hold an "HD" entry. The nested
 * object goes through whatever adapter Moshi supplies for MainTitleInfoFormatsHD. Unknown names
 * are skipped with their values while reading, and toJson throws on a null value rather than
 * writing JSON null.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MainTitleInfoFormatsJsonAdapter(moshi: Moshi) :
    JsonAdapter<MainTitleInfoFormats>() {
    private val options = JsonReader.Options.of("HD")

    /**
     * The JSON key is "HD" but the property is hd, and the last argument gives that property name
     * to the adapter.
     */
    private val hdAdapter: JsonAdapter<MainTitleInfoFormatsHD?> = moshi.adapter(MainTitleInfoFormatsHD::class.java, emptySet(), "hd")

    override fun fromJson(reader: JsonReader): MainTitleInfoFormats {
        var hd: MainTitleInfoFormatsHD? = null

        reader.beginObject()
        // If "HD" is missing, hd stays null; if it repeats, the last value wins.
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
        return MainTitleInfoFormats(hd)
    }

    override fun toJson(writer: JsonWriter, value: MainTitleInfoFormats?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("HD")
        hdAdapter.toJson(writer, value.hd)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MainTitleInfoFormats").append(')')
    }
}
