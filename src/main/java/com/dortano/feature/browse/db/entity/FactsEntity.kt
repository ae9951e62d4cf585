/*
 * Pairs an optional image with optional text; either may be null.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class FactsEntity(
    val image: ImageJsonEntity?,
    val text: String?,
)
