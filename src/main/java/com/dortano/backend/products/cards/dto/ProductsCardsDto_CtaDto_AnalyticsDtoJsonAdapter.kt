/*
 * Converts between JSON objects and ProductsCardsDto.CtaDto.AnalyticsDto for Moshi. The object has
 * a single optional category string. It is read by name, other keys are skipped, and the
 * constructor is always called with the value found, or null.
 */
package com.dortano.backend.products.cards.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductsCardsDto_CtaDto_AnalyticsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCardsDto.CtaDto.AnalyticsDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("category")

    /**
     * A nullable string adapter, so an explicit JSON null category is accepted.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "category")

    override fun toString(): String = "GeneratedJsonAdapter(" +
            "ProductsCardsDto.CtaDto.AnalyticsDto" + ")"

    override
            fun fromJson(reader: JsonReader): ProductsCardsDto.CtaDto.AnalyticsDto {
        var category: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // If category appears more than once, the last value wins.
                0 -> category = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing category is passed as null, so no constructor default applies.
        return ProductsCardsDto.CtaDto.AnalyticsDto(
            category = category
        )
    }

    /**
     * A null value throws; otherwise category is written as the only name.
     */
    override fun toJson(writer: JsonWriter, value: ProductsCardsDto.CtaDto.AnalyticsDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("category")
        stringAdapter.toJson(writer, value.category)
        writer.endObject()
    }
}
