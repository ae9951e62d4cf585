/*
 * Converts an OfferRequest to and from a JSON object with amount, cycles, offerId and period.
 * fromJson requires amount, cycles and period and accepts a missing or null offerId. Unknown names
 * are skipped with their values. The required fields are checked only after endObject, in the
 * order amount, cycles, period. toJson always writes all four names.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductsRequest_SkuDataRequest_OfferRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsRequest.SkuDataRequest.OfferRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("amount",
            "cycles", "offerId", "period")

    private val amountAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "amount")

    /**
     * This is a plain Int adapter, so a JSON null for cycles throws unexpectedNull. An absent
     * cycles throws missingProperty later.
     */
    private val cyclesAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "cycles")

    /**
     * Its result is assigned without a null check, so offerId may be null or missing.
     */
    private val offerIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "offerId")

    override fun fromJson(reader: JsonReader): ProductsRequest.SkuDataRequest.OfferRequest {
        var amount: String? = null
        var cycles: Int? = null
        var offerId: String? = null
        var period: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> amount = amountAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("amount", "amount", reader)
                1 -> cycles = cyclesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("cycles",
                        "cycles", reader)
                2 -> offerId = offerIdAdapter.fromJson(reader)
                // period reuses amountAdapter because both are non-null strings. A JSON null
                // throws at once.
                3 -> period = amountAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("period",
                        "period", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"amount":"5","cycles":2} passes the amount and cycles checks and then
        // fails with missingProperty for period.
        return ProductsRequest.SkuDataRequest.OfferRequest(
            amount = amount ?: throw JsonUtil.missingProperty("amount", "amount", reader),
            cycles = cycles ?: throw JsonUtil.missingProperty("cycles", "cycles", reader),
            offerId = offerId,
            period = period ?: throw JsonUtil.missingProperty("period", "period", reader)
        )
    }

    /**
     * A null offer throws. Callers that need to write null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ProductsRequest.SkuDataRequest.OfferRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amount")
        amountAdapter.toJson(writer, value.amount)
        writer.name("cycles")
        cyclesAdapter.toJson(writer, value.cycles)
        writer.name("offerId")
        offerIdAdapter.toJson(writer, value.offerId)
        writer.name("period")
        amountAdapter.toJson(writer, value.period)
        writer.endObject()
    }

    /**
     * The capacity is 21 + 43 + 1 = 65, the exact length of the string built.
     */
    override fun toString(): String = buildString(65) {
        append("GeneratedJsonAdapter(").append("ProductsRequest.SkuDataRequest.OfferRequest").append(')')
    }
}
