/*
 * Reads and writes the images object of a schedule item's Data as six optional strings: landscape,
 * portrait, midsize, scene169, scene34 and titleLogo. A single String? delegate handles all six,
 * so changing one field's type means adding a delegate for it. Unknown keys are skipped, and
 * absent keys become null. Writing emits the keys in the same order as the options table.
 */
package com.dortano.backend.lorberio.dto

import com.dortano.backend.lorberio.dto.VodChannelScheduleItemDto.Data.Images
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class VodChannelScheduleItemDto_Data_ImagesJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Images>() {
    /**
     * Each key's index is its case number in fromJson. For example, "titleLogo" is index 5, so
     * adding a key before it would change that branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "landscape",
        "portrait",
        "midsize",
        "scene169",
        "scene34",
        "titleLogo",
    )

    /**
     * The "landscape" argument only names the field in lookup errors, and the delegate is shared
     * by all six image fields.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "landscape",
    )

    /**
     * A capacity of 59 equals 21 prefix characters, plus 37 for the type name, plus 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("VodChannelScheduleItemDto.Data.Images").append(')')
    }

    public override fun fromJson(reader: JsonReader): Images {
        var _landscape: String? = null
        var _portrait: String? = null
        var _midsize: String? = null
        var _scene169: String? = null
        var _scene34: String? = null
        var _titleLogo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> _landscape = stringAdapter.fromJson(reader)
                1 -> _portrait = stringAdapter.fromJson(reader)
                2 -> _midsize = stringAdapter.fromJson(reader)
                3 -> _scene169 = stringAdapter.fromJson(reader)
                4 -> _scene34 = stringAdapter.fromJson(reader)
                5 -> _titleLogo = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value keeps the reader aligned on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Images(
            landscape = _landscape,
            portrait = _portrait,
            midsize = _midsize,
            scene169 = _scene169,
            scene34 = _scene34,
            titleLogo = _titleLogo,
        )
    }

    /**
     * A null Images throws unless wrapped with nullSafe(), and all six names are written in table
     * order.
     */
    public override fun toJson(writer: JsonWriter, value_: Images?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("landscape")
        stringAdapter.toJson(writer, value_.landscape)
        writer.name("portrait")
        stringAdapter.toJson(writer, value_.portrait)
        writer.name("midsize")
        stringAdapter.toJson(writer, value_.midsize)
        writer.name("scene169")
        stringAdapter.toJson(writer, value_.scene169)
        writer.name("scene34")
        stringAdapter.toJson(writer, value_.scene34)
        writer.name("titleLogo")
        stringAdapter.toJson(writer, value_.titleLogo)
        writer.endObject()
    }
}
