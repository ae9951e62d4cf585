/*
 * Converts a ProductsRequest to and from a JSON object whose only field is the skuData list. Each
 * list element is passed to the SkuDataRequest adapter that Moshi resolves. Unknown names are
 * skipped. A missing skuData is reported only after the whole object has been read.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductsRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("skuData")

    /**
     * Types.newParameterizedType builds the List<SkuDataRequest> type, so Moshi returns a list
     * adapter that delegates each element to the SkuDataRequest adapter.
     */
    private val skuDataAdapter: JsonAdapter<List<ProductsRequest.SkuDataRequest>> = moshi.adapter(Types.newParameterizedType(List::class.java, ProductsRequest.SkuDataRequest::class.java), emptySet(), "skuData")

    override fun fromJson(reader: JsonReader): ProductsRequest {
        var skuData: List<ProductsRequest.SkuDataRequest>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for skuData throws at once. An empty array [] is accepted as an
                // empty list.
                0 -> skuData = skuDataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("skuData", "skuData", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProductsRequest(
            skuData = skuData ?: throw JsonUtil.missingProperty("skuData", "skuData", reader),
        )
    }

    /**
     * A null request throws. Callers that need to write null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(
        writer: JsonWriter,
        value: ProductsRequest?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("skuData")
        skuDataAdapter.toJson(writer, value.skuData)
        writer.endObject()
    }

    /**
     * The capacity is 21 + 15 + 1 = 37, the exact length of the string built, so the builder does
     * not grow.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("ProductsRequest").append(')')
        }
}
