/*
 * Holds four integer rail layout values, each 0 when not given, with a generated Moshi adapter.
 */
package com.selnelix.domain.collection

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CollectionRailParams(
    val leftRightSpacing: Int = 0,
    val cellWidth: Int = 0,
    val cellHeight: Int = 0,
    val railPadding: Int = 0,
)
