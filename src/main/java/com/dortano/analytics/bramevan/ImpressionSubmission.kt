/*
 * An immutable impression record with integer grid row, column and tile indexes, plus an optional
 * list of types and a style map.
 */
package com.dortano.analytics.bramevan

data class ImpressionSubmission(
    val boundId: String?,
    val unboundId: String?,
    val railId: String?,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val tileType: String,
    val editorialId: String,
    val typesUsed: List<String>?,
    val styleMap: String?,
)
