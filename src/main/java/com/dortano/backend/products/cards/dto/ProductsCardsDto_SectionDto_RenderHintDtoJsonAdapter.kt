/*
 * Converts a section's render hint, an object with a single "style" key, to and from
 * RenderHintDto, handing the style value to a RenderStyle adapter obtained from Moshi. fromJson
 * calls the constructor directly when "style" is present. Otherwise it calls a cached reflective
 * constructor that applies the default for style.
 */
package com.dortano.backend.products.cards.dto

import json.JsonUtil
import com.dortano.backend.products.cards.dto.ProductsCardsDto.SectionDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ProductsCardsDto_SectionDto_RenderHintDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SectionDto.RenderHintDto>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("style")

    private val styleAdapter: JsonAdapter<SectionDto.RenderHintDto.RenderStyle?> = moshi.adapter(
        SectionDto.RenderHintDto.RenderStyle::class.java,
        emptySet(),
        "style",
    )

    @Volatile
    private var constructorRef: Constructor<SectionDto.RenderHintDto>? = null

    @Suppress("ReplaceArrayOfWithLiteral")
    override fun fromJson(reader: JsonReader): SectionDto.RenderHintDto {
        var style: SectionDto.RenderHintDto.RenderStyle? = null
        // Stays -1, with all bits set, unless "style" is read, which clears bit 0.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    style = styleAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - 1)
                }
            }
        }
        reader.endObject()
        // The mask becomes 0xfffffffe once "style" is read, even when its value is JSON null. So
        // {"style": null} yields a null style, while {} leaves the mask at -1 and style gets its
        // default.
        if (mask == 0xfffffffe.toInt()) {
            // All parameters with default values are present.
            @Suppress("UNCHECKED_CAST")
            return SectionDto.RenderHintDto(
                style = style,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<SectionDto.RenderHintDto> = this.constructorRef
                ?: run {
                    // Looks up the constructor taking a RenderStyle, the Int mask and the marker
                    // type, in that order; a different parameter list makes the lookup throw.
                    SectionDto.RenderHintDto::class.java.getDeclaredConstructor(
                        SectionDto.RenderHintDto.RenderStyle::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
                }
            return localConstructor.newInstance(
                style,
                mask,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Always writes the "style" key, passing a null style to the RenderStyle adapter unchanged.
     */
    override fun toJson(writer: JsonWriter, value: SectionDto.RenderHintDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("style")
        styleAdapter.toJson(writer, value.style)
        writer.endObject()
    }

    /**
     * 63 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 41 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("ProductsCardsDto.SectionDto.RenderHintDto")
        append(')')
    }
}
