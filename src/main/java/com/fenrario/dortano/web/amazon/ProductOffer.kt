/*
 * Offer fields bound by Gson to same-named JSON keys; cycles defaults to 0 when built from Kotlin.
 */
package com.fenrario.dortano.web.amazon

import com.google.gson.annotations.SerializedName

data class ProductOffer(
    @SerializedName("offerId") val offerId: String,
    @SerializedName("amount") val amount: String,
    @SerializedName("cycles") val cycles: Number = 0,
    @SerializedName("period") val period: String
)
