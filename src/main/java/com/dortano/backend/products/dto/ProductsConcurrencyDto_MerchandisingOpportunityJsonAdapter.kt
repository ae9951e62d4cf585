/*
 * Converts ProductsConcurrencyDto.MerchandisingOpportunity to and from a JSON object with two
 * required nested objects, entitlements and context. Each is delegated to an adapter Moshi returns
 * at construction for Entitlements and for Context. fromJson reads keys in any order, skips
 * unknown ones and rejects both a JSON null and a missing key for either field; toJson writes
 * entitlements then context.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil

/**
 * Generated JSON adapter for [ProductsConcurrencyDto.MerchandisingOpportunity].
 */
class ProductsConcurrencyDto_MerchandisingOpportunityJsonAdapter(moshi: Moshi) :
    JsonAdapter<ProductsConcurrencyDto.MerchandisingOpportunity>() {

    /**
     * Index 0 maps to entitlements and 1 to context; selectName gives -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "entitlements",
        "context"
    )

    private val entitlementsAdapter: JsonAdapter<ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements> =
        moshi.adapter<ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements>(
            ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements::class.java,
            emptySet(),
            "entitlements"
        )

    private val contextAdapter: JsonAdapter<ProductsConcurrencyDto.MerchandisingOpportunity.Context> =
        moshi.adapter(
            ProductsConcurrencyDto.MerchandisingOpportunity.Context::class.java,
            emptySet(),
            "context"
        )

    override fun fromJson(reader: JsonReader): ProductsConcurrencyDto.MerchandisingOpportunity {
        var entitlements: ProductsConcurrencyDto.MerchandisingOpportunity.Entitlements? = null
        var context: ProductsConcurrencyDto.MerchandisingOpportunity.Context? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so with two entitlements entries
                // only the last is kept.
                0 -> entitlements = entitlementsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "entitlements",
                    "entitlements",
                    reader
                )
                1 -> context = contextAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "context",
                    "context",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Both missing-key checks come after endObject, and entitlements is checked first, so {}
        // reports entitlements even though context is also absent.
        reader.endObject()
        return ProductsConcurrencyDto.MerchandisingOpportunity(
            entitlements = entitlements
                ?: throw JsonUtil.missingProperty("entitlements", "entitlements", reader),
            context = context
                ?: throw JsonUtil.missingProperty("context", "context", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProductsConcurrencyDto.MerchandisingOpportunity?
    ) {
        // A null value throws NullPointerException here; callers needing JSON null must use the
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("entitlements")
        entitlementsAdapter.toJson(writer, value_.entitlements)
        writer.name("context")
        contextAdapter.toJson(writer, value_.context)
        writer.endObject()
    }

    /**
     * Capacity 69 is 21 prefix characters plus 47 for the nested class name plus one closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(69) {
            append("GeneratedJsonAdapter(")
                .append("ProductsConcurrencyDto.MerchandisingOpportunity").append(')')
        }
}
