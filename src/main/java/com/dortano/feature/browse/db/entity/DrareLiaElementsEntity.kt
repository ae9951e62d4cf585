/*
 * Holds one element's nullable type, value and accessibility text for JSON.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DrareLiaElementsEntity(
    val type: String?,
    val value: String?,
    val accessibilityText: String?
)
