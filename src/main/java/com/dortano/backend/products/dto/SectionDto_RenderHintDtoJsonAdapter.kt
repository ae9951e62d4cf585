/*
 * Reads and writes the JSON object for SectionDto.RenderHintDto, whose only key is "style", and
 * hands the style value itself to an adapter that Moshi supplies. fromJson scans the object and
 * tracks in a bit mask whether "style" appeared. If it did, fromJson calls the ordinary
 * constructor; if not, it looks up the default-argument constructor by reflection, caches it in a
 * volatile field and calls it with the mask. toJson always writes the "style" key.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Generated JSON adapter for [SectionDto.RenderHintDto]
 *
 * Maps the [SectionDto.RenderHintDto.style] field from the API JSON.
 */
class SectionDto_RenderHintDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SectionDto.RenderHintDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("style")
    private val styleAdapter: JsonAdapter<SectionDto.RenderHintDto.Style> =
        moshi.adapter(SectionDto.RenderHintDto.Style::class.java, emptySet(), "style")

    @Volatile
    private var constructorRef: Constructor<SectionDto.RenderHintDto>? = null

    override fun fromJson(reader: JsonReader): SectionDto.RenderHintDto {
        var style: SectionDto.RenderHintDto.Style? = null
        // Bit 0 stays set while "style" is absent, so the default-argument constructor fills it in
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the key in options, or -1 for any other name.
            when (reader.selectName(options)) {
                0 -> {
                    style = styleAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into -2, so the check below sees that "style" was
                    // present, even with a null value.
                    mask = mask and 0xfffffffe.toInt()
                }
                -1 -> {
                    // An unknown key is skipped together with its value so the reader stays
                    // positioned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 means "style" was read, so no default is needed and the primary constructor takes
        // whatever was parsed.
        if (mask == -2) {
            return SectionDto.RenderHintDto(style)
        }

        // The first call that needs defaults looks up the constructor; two threads may both do so,
        // but each finds the same constructor.
        val localConstructor = constructorRef ?: run {
            val constructor = SectionDto.RenderHintDto::class.java.getDeclaredConstructor(
                SectionDto.RenderHintDto.Style::class.java,
                Integer.TYPE,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            constructor
        }
        // The mask tells the constructor to apply the declared default for style, and the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(style, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: SectionDto.RenderHintDto?) {
        if (value == null) {
            // A null value fails here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("style")
        styleAdapter.toJson(writer, value.style)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SectionDto.RenderHintDto)"
}
