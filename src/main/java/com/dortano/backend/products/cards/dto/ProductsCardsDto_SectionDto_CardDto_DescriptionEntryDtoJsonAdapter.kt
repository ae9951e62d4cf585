/*
 * Converts a card's description entry, an object with optional "icon" and "text" strings, to and
 * from DescriptionEntryDto using one shared String adapter. Neither property is tracked in a mask,
 * so fromJson always calls the constructor directly once the object is read.
 */
package com.dortano.backend.products.cards.dto

import com.dortano.backend.products.cards.dto.ProductsCardsDto.SectionDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@OptIn(ExperimentalStdlibApi::class)
class ProductsCardsDto_SectionDto_CardDto_DescriptionEntryDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SectionDto.CardDto.DescriptionEntryDto>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("icon", "text")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "icon",
    )

    override fun fromJson(reader: JsonReader): SectionDto.CardDto.DescriptionEntryDto {
        var icon: String? = null
        var text: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys are skipped name first, then value. An absent key and an explicit JSON
            // null both leave the property null, and a repeated key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    icon = stringAdapter.fromJson(reader)
                }

                1 -> {
                    text = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return SectionDto.CardDto.DescriptionEntryDto(
            icon = icon,
            text = text,
        )
    }

    /**
     * Writes both keys in the same order fromJson reads them; a null entry is rejected rather than
     * written.
     */
    override fun toJson(writer: JsonWriter, value: SectionDto.CardDto.DescriptionEntryDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }

    /**
     * 77 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 55 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(77) {
        append("GeneratedJsonAdapter(").append("ProductsCardsDto.SectionDto.CardDto.DescriptionEntryDto")
        append(')')
    }
}
