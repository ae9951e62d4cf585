/*
 * Converts a section's highlighted card, with keys "eyebrow", "title", "description" and
 * "descriptionBullets", to and from HighlightedCardDto. fromJson records in a mask which of the
 * four keys it saw. When all four appear it calls the constructor with the parsed values.
 * Otherwise it calls a reflectively found constructor that fills in the absent ones with their
 * defaults, and caches that constructor in constructorRef. toJson writes the same four keys back
 * in the same order.
 */
package com.dortano.backend.products.cards.dto

import json.JsonUtil
import com.dortano.backend.products.cards.dto.ProductsCardsDto.SectionDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ProductsCardsDto_SectionDto_HighlightedCardDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SectionDto.HighlightedCardDto>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("eyebrow", "title", "description", "descriptionBullets")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "eyebrow",
    )

    /**
     * The same list type the CardDto adapter uses, so "descriptionBullets" here also fills the
     * descriptionEntries property with DescriptionEntryDto elements.
     */
    private val descriptionEntriesAdapter:
        JsonAdapter<List<SectionDto.CardDto.DescriptionEntryDto>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            SectionDto.CardDto.DescriptionEntryDto::class.java,
        ),
        emptySet(),
        "descriptionEntries",
    )

    /**
     * Filled on the first reflective call and reused after that; a race on the first call only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SectionDto.HighlightedCardDto>? = null

    @Suppress("ReplaceArrayOfWithLiteral")
    override fun fromJson(reader: JsonReader): SectionDto.HighlightedCardDto {
        var eyebrow: String? = null
        var title: String? = null
        var description: String? = null
        var descriptionEntries: List<SectionDto.CardDto.DescriptionEntryDto>? = null
        // -1 has every bit set. Reading key n clears bit n by subtracting 1, 2, 4 or 8 from all
        // ones.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unrecognised name is not consumed by selectName, so it is skipped before its
            // value; a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    eyebrow = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - 1)
                }

                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - 2)
                }

                2 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - 4)
                }

                3 -> {
                    descriptionEntries = descriptionEntriesAdapter.fromJson(reader)
                    mask = mask and (0xffffffff.toInt() - 8)
                }
            }
        }
        reader.endObject()
        // Example: a body with only "eyebrow" and "title" leaves the mask at 0xfffffffc, so this
        // test fails and description and descriptionEntries take their defaults. An explicit JSON
        // null still clears its bit and passes null instead of the default.
        if (mask == 0xfffffff0.toInt()) {
            // All parameters with default values are present.
            @Suppress("UNCHECKED_CAST")
            return SectionDto.HighlightedCardDto(
                eyebrow = eyebrow,
                title = title,
                description = description,
                descriptionEntries = descriptionEntries,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<SectionDto.HighlightedCardDto> = this.constructorRef
                ?: run {
                    // The types must match the four constructor parameters in order, followed by
                    // the Int mask and the marker type, or the lookup throws
                    // NoSuchMethodException.
                    SectionDto.HighlightedCardDto::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
                }
            // The set bits in mask pick which of the four arguments are replaced by defaults; null
            // fills the marker slot.
            return localConstructor.newInstance(
                eyebrow,
                title,
                description,
                descriptionEntries,
                mask,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Emits "descriptionBullets" for descriptionEntries, mirroring the name fromJson accepts, so
     * written output parses back to an equal set of values.
     */
    override fun toJson(writer: JsonWriter, value: SectionDto.HighlightedCardDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eyebrow")
        stringAdapter.toJson(writer, value.eyebrow)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("descriptionBullets")
        descriptionEntriesAdapter.toJson(writer, value.descriptionEntries)
        writer.endObject()
    }

    /**
     * 68 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 46 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(68) {
        append("GeneratedJsonAdapter(").append("ProductsCardsDto.SectionDto.HighlightedCardDto")
        append(')')
    }
}
