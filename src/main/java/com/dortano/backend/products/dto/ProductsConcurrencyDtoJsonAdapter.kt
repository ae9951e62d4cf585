/*
 * Converts ProductsConcurrencyDto to and from a JSON object with a required
 * merchandisingOpportunity object and an optional skuData list. Nested conversion goes to two
 * adapters fetched from Moshi at construction: one for MerchandisingOpportunity and one for a list
 * of ProductsRequest.SkuDataRequest built as a parameterized type. fromJson enforces presence and
 * non-null only for merchandisingOpportunity, while skuData may be absent or null; toJson writes
 * both keys in the same order every time.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil

/**
 * Generated JSON adapter for [ProductsConcurrencyDto].
 */
class ProductsConcurrencyDtoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductsConcurrencyDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "merchandisingOpportunity",
        "skuData"
    )

    private val merchandisingOpportunityAdapter: JsonAdapter<ProductsConcurrencyDto.MerchandisingOpportunity> =
        moshi.adapter(
            ProductsConcurrencyDto.MerchandisingOpportunity::class.java,
            emptySet(),
            "merchandisingOpportunity"
        )

    /**
     * Typed as a nullable list so fromJson may return null for a JSON null without a check.
     */
    private val skuDataAdapter: JsonAdapter<List<ProductsRequest.SkuDataRequest>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ProductsRequest.SkuDataRequest::class.java),
            emptySet(),
            "skuData"
        )

    override fun fromJson(reader: JsonReader): ProductsConcurrencyDto {
        var merchandisingOpportunity: ProductsConcurrencyDto.MerchandisingOpportunity? = null
        var skuData: List<ProductsRequest.SkuDataRequest>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> merchandisingOpportunity =
                    merchandisingOpportunityAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                        "merchandisingOpportunity",
                        "merchandisingOpportunity",
                        reader
                    )
                // Unlike case 0, a JSON null is kept:
                // {"merchandisingOpportunity":{...},"skuData":null} and the same object without
                // skuData both yield skuData = null.
                1 -> skuData = skuDataAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only merchandisingOpportunity can fail here with missingProperty; skuData is passed on
        // as read.
        return ProductsConcurrencyDto(
            merchandisingOpportunity = merchandisingOpportunity
                ?: throw JsonUtil.missingProperty(
                    "merchandisingOpportunity",
                    "merchandisingOpportunity",
                    reader
                ),
            skuData = skuData
        )
    }

    override fun toJson(writer: JsonWriter, value_: ProductsConcurrencyDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("merchandisingOpportunity")
        merchandisingOpportunityAdapter.toJson(writer, value_.merchandisingOpportunity)
        writer.name("skuData")
        skuDataAdapter.toJson(writer, value_.skuData)
        writer.endObject()
    }

    /**
     * Capacity 44 is 21 prefix characters, 22 for the class name and one closing parenthesis.
     */
    override fun toString(): String =
        buildString(44) {
            append("GeneratedJsonAdapter(").append("ProductsConcurrencyDto").append(')')
        }
}
