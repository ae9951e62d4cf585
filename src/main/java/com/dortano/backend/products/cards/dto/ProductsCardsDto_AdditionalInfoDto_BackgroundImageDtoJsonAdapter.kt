/*
 * Converts between JSON objects and ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto for
 * Moshi, with three optional image strings named default, tablet and tabletLandscape. No mask or
 * reflective constructor is involved. Each key is simply read into a local, and the constructor is
 * always called with all three.
 */
package com.dortano.backend.products.cards.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ProductsCardsDto_AdditionalInfoDto_BackgroundImageDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("default", "tablet",
        "tabletLandscape")

    /**
     * One nullable string adapter serves all three keys.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "default")

    override fun toString(): String = "GeneratedJsonAdapter(" +
            "ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto" + ")"

    override
            fun fromJson(reader: JsonReader): ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto
            {
        // Named defaultImage locally but bound to the JSON key default and the constructor
        // parameter default.
        var defaultImage: String? = null
        var tablet: String? = null
        var tabletLandscape: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null is accepted, and a repeated key overwrites the earlier
                // value.
                0 -> defaultImage = stringAdapter.fromJson(reader)
                1 -> tablet = stringAdapter.fromJson(reader)
                2 -> tabletLandscape = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A missing key arrives here as null and is passed explicitly, so no constructor default
        // applies. An empty object yields all three properties null.
        return ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto(
            default = defaultImage,
            tablet = tablet,
            tabletLandscape = tabletLandscape
        )
    }

    /**
     * A null value throws; otherwise all three names are written in order.
     */
    override fun toJson(writer: JsonWriter,
            value: ProductsCardsDto.AdditionalInfoDto.BackgroundImageDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default")
        stringAdapter.toJson(writer, value.default)
        writer.name("tablet")
        stringAdapter.toJson(writer, value.tablet)
        writer.name("tabletLandscape")
        stringAdapter.toJson(writer, value.tabletLandscape)
        writer.endObject()
    }
}
