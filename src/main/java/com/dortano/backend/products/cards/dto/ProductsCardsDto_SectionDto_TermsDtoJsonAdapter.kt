/*
 * Converts a section's terms object, holding "text" and "url" strings, to and from TermsDto
 * through one String adapter. Neither key is tracked in a mask, so fromJson builds TermsDto
 * directly from whatever it read, with null for any key that was missing.
 */
package com.dortano.backend.products.cards.dto

import com.dortano.backend.products.cards.dto.ProductsCardsDto.SectionDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@OptIn(ExperimentalStdlibApi::class)
class ProductsCardsDto_SectionDto_TermsDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<SectionDto.TermsDto>() {
    private val options: JsonReader.Options = JsonReader.Options
        .of("text", "url")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "text",
    )

    override fun fromJson(reader: JsonReader): SectionDto.TermsDto {
        var text: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names are skipped name first, then value. A key that appears twice keeps its
            // last value, and an explicit JSON null gives the same null as an absent key.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    text = stringAdapter.fromJson(reader)
                }

                1 -> {
                    url = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return SectionDto.TermsDto(
            text = text,
            url = url,
        )
    }

    /**
     * Writes "text" then "url", the same names fromJson reads; a null TermsDto is rejected with
     * NullPointerException.
     */
    override fun toJson(writer: JsonWriter, value: SectionDto.TermsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * 58 is the exact length of the result: 21 for "GeneratedJsonAdapter(", 36 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("ProductsCardsDto.SectionDto.TermsDto")
        append(')')
    }
}
