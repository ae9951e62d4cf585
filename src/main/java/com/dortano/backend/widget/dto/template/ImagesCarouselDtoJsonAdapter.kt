/*
 * Reads and writes ImagesCarouselDto as a JSON object with four string keys, all routed through a
 * single String adapter. fromJson requires each key to appear and not to be JSON null, and it
 * raises a different JsonUtil error for each of those two cases. Keys it does not know are
 * skipped. toJson writes the four keys in a fixed order and refuses a null DTO.
 */
package com.dortano.backend.widget.dto.template

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ImagesCarouselDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ImagesCarouselDto>() {
    /**
     * Positions 0 to 3 are the indices that selectName returns and that the when branches in
     * fromJson switch on. Reordering one list without the other would assign values to the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "tabletPortrait",
            "tabletLandscape",
            "mobilePortrait",
            "accessibility")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "tabletPortrait")

    public override fun fromJson(reader: JsonReader): ImagesCarouselDto {
        // Each local stays null until its key is seen. A duplicate key simply overwrites, so the
        // last value wins.
        var tabletPortrait: String? = null
        var tabletLandscape: String? = null
        var mobilePortrait: String? = null
        var accessibility: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull before the object is
                // finished. An absent key is caught only after endObject.
                0 -> tabletPortrait = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("tabletPortrait", "tabletPortrait", reader)
                1 -> tabletLandscape = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("tabletLandscape", "tabletLandscape", reader)
                2 -> mobilePortrait = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("mobilePortrait", "mobilePortrait", reader)
                3 -> accessibility = stringAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("accessibility", "accessibility", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any local still null here means its key was never present. For example,
        // {"tabletPortrait":"a"} fails on tabletLandscape, the first missing key checked, with
        // missingProperty.
        return ImagesCarouselDto(
            tabletPortrait = tabletPortrait ?: throw JsonUtil.missingProperty("tabletPortrait",
                    "tabletPortrait", reader),
            tabletLandscape = tabletLandscape ?: throw JsonUtil.missingProperty("tabletLandscape",
                    "tabletLandscape", reader),
            mobilePortrait = mobilePortrait ?: throw JsonUtil.missingProperty("mobilePortrait",
                    "mobilePortrait", reader),
            accessibility = accessibility ?: throw JsonUtil.missingProperty("accessibility",
                    "accessibility", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: ImagesCarouselDto?) {
        // A null DTO throws. Callers that need JSON null must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tabletPortrait")
        stringAdapter.toJson(writer, value.tabletPortrait)
        writer.name("tabletLandscape")
        stringAdapter.toJson(writer, value.tabletLandscape)
        writer.name("mobilePortrait")
        stringAdapter.toJson(writer, value.mobilePortrait)
        writer.name("accessibility")
        stringAdapter.toJson(writer, value.accessibility)
        writer.endObject()
    }

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ImagesCarouselDto").append(')')
    }
}
