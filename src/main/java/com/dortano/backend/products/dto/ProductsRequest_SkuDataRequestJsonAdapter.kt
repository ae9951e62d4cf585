/*
 * Converts a SkuDataRequest to and from JSON with six fields, three of them required strings.
 * fromJson reads the fields into locals and records in a bit mask which of the two defaulted
 * fields, offer and offers, actually appeared. If both appeared, it calls the constructor
 * directly. Otherwise it uses Kotlin's defaults constructor, found by reflection and cached, so
 * that absent fields get their declared defaults. toJson writes all six names in declaration
 * order.
 */
package com.dortano.backend.products.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class ProductsRequest_SkuDataRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsRequest.SkuDataRequest>() {
    /**
     * The indices 0–5 follow the constructor's parameter order. The positions of offer (4) and
     * offers (5) give their mask bits, 0x10 and 0x20.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "businessId",
        "sku",
        "amount",
        "currency",
        "offer",
        "offers"
    )

    /**
     * A null result from this adapter is stored as is, so businessId may be JSON null or absent
     * without any error.
     */
    private val businessIdAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "businessId"
    )

    /**
     * skuAdapter also reads amount and currency, because all three are non-null strings.
     */
    private val skuAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "sku"
    )

    private val offerAdapter: JsonAdapter<ProductsRequest.SkuDataRequest.OfferRequest?> =
        moshi.adapter(
            ProductsRequest.SkuDataRequest.OfferRequest::class.java,
            emptySet(),
            "offer"
        )

    private val offersAdapter: JsonAdapter<List<
            ProductsRequest.SkuDataRequest.OfferRequest>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ProductsRequest.SkuDataRequest.OfferRequest::class.java
            ),
            emptySet(),
            "offers"
        )

    /**
     * The constructor is looked up on the first fallback call and then reused. Concurrent first
     * calls may each do the lookup, which only repeats the work.
     */
    @Volatile
    private var constructorCache: Constructor<ProductsRequest.SkuDataRequest>? = null

    override fun fromJson(
        reader: JsonReader,
    ): ProductsRequest.SkuDataRequest {

        var businessId: String? = null
        var sku: String? = null
        var amount: String? = null
        var currency: String? = null
        var offer: ProductsRequest.SkuDataRequest.OfferRequest? = null
        var offers: List<ProductsRequest.SkuDataRequest.OfferRequest>? = null
        reader.beginObject()
        // All bits start set, meaning "use the default". Reading a key clears that parameter's
        // bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> businessId = businessIdAdapter.fromJson(reader)
                1 -> sku = skuAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("sku",
                        "sku", reader)
                2 -> amount = skuAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("amount",
                        "amount", reader)
                3 -> currency = skuAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("currency",
                        "currency", reader)
                4 -> {
                    offer = offerAdapter.fromJson(reader)
                    // The bit is cleared even when offer is JSON null, so an explicit null counts
                    // as supplied.
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    offers = offersAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both keys were read, the mask is -1 & ~0x10 & ~0x20 = 0xFFFFFFCF. If only offer was
        // read, it is 0xFFFFFFEF, so the reflective path runs and offers takes its default.
        if (mask == 0xFFFFFFCF.toInt()) {
            return ProductsRequest.SkuDataRequest(
                businessId = businessId,
                sku = sku ?: throw JsonUtil.missingProperty("sku", "sku", reader),
                amount = amount ?: throw JsonUtil.missingProperty("amount", "amount", reader),
                currency = currency ?: throw JsonUtil.missingProperty("currency", "currency", reader),
                offer = offer,
                offers = offers
            )
        } else {
            @Suppress("UNCHECKED_CAST") // Assume identical positional parameters
            val localConstructor: Constructor<ProductsRequest.SkuDataRequest> =
                this.constructorCache ?:
                ProductsRequest.SkuDataRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, ProductsRequest.SkuDataRequest.OfferRequest::class.java, List::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
            // The required fields are checked in the order sku, amount, currency. null is passed
            // in the marker slot.
            return localConstructor.newInstance(
                businessId,
                sku ?: throw JsonUtil.missingProperty("sku", "sku", reader),
                amount ?: throw JsonUtil.missingProperty("amount", "amount", reader),
                currency ?: throw JsonUtil.missingProperty("currency", "currency", reader),
                offer,
                offers,
                mask,
                null
            )
        }
    }

    /**
     * Nullable fields are still named, and their null values are handed to their adapters. A null
     * request throws.
     */
    override fun toJson(writer: JsonWriter, value: ProductsRequest.SkuDataRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("businessId")
        businessIdAdapter.toJson(writer, value.businessId)
        writer.name("sku")
        skuAdapter.toJson(writer, value.sku)
        writer.name("amount")
        skuAdapter.toJson(writer, value.amount)
        writer.name("currency")
        skuAdapter.toJson(writer, value.currency)
        writer.name("offer")
        offerAdapter.toJson(writer, value.offer)
        writer.name("offers")
        offersAdapter.toJson(writer, value.offers)
        writer.endObject()
    }

    /**
     * The capacity is 21 + 30 + 1 = 52, the exact length of the string built.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("ProductsRequest.SkuDataRequest").append(')')
    }
}
