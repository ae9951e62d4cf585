/*
 * Holds an optional license name and URL that are serialized to JSON via Moshi.
 */
package com.galratec.feature.licenses

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnknownLicense(
    val name: String?,
    val url: String?,
)
