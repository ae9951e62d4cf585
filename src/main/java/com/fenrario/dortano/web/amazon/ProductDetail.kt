/*
 * Describes one product as Gson maps it from JSON, each field bound to the key of the same name;
 * subscriptionPeriod, trialPeriod and offer are nullable and default to null when built from
 * Kotlin.
 */
package com.fenrario.dortano.web.amazon

import com.google.gson.annotations.SerializedName

data class ProductDetail(
    @SerializedName("productId") val productId: String,
    @SerializedName("title") val title: String,
    @SerializedName("sku") val sku: String,
    @SerializedName("price") val price: String,
    @SerializedName("priceFormatted") val priceFormatted: String,
    @SerializedName("currency") val currency: String,
    @SerializedName("description") val description: String,
    @SerializedName("subscriptionPeriod") val subscriptionPeriod: String? = null,
    @SerializedName("trialPeriod") val trialPeriod: String? = null,
    @SerializedName("offer") val offer: ProductOffer? = null,
)
