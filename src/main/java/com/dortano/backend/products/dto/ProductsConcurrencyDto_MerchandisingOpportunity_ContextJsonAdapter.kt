/*
 * Converts a MerchandisingOpportunity.Context to and from a JSON object with one string field,
 * clientMoment. fromJson reads every name and skips any it does not know. It builds the Context
 * only after endObject, so a missing clientMoment is reported after the whole object has been
 * read.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductsConcurrencyDto_MerchandisingOpportunity_ContextJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsConcurrencyDto.MerchandisingOpportunity.Context>() {
    private val options: JsonReader.Options = JsonReader.Options.of("clientMoment")

    private val clientMomentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "clientMoment")

    override fun fromJson(reader: JsonReader): ProductsConcurrencyDto.MerchandisingOpportunity.Context {
        var clientMoment: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails here with unexpectedNull, while an absent key fails
                // later with missingProperty. A repeated key overwrites the earlier value.
                0 -> clientMoment = clientMomentAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("clientMoment", "clientMoment", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ProductsConcurrencyDto.MerchandisingOpportunity.Context(
            clientMoment = clientMoment ?: throw JsonUtil.missingProperty("clientMoment",
                    "clientMoment", reader)
        )
    }

    /**
     * A null value throws. Callers that need to write null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ProductsConcurrencyDto.MerchandisingOpportunity.Context?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientMoment")
        clientMomentAdapter.toJson(writer, value_.clientMoment)
        writer.endObject()
    }

    /**
     * The capacity 77 is the exact result length: 21 for the prefix, 55 for the type name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(77) {
        append("GeneratedJsonAdapter(").append("ProductsConcurrencyDto.MerchandisingOpportunity.Context").append(')')
    }
}
