/*
 * Holds a single required confirmation message, read from the JSON name confirmationMessage.
 */
package com.dortano.backend.products.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Placeholders(
    @Json(name = "confirmationMessage") val confirmationMessage: String
)
