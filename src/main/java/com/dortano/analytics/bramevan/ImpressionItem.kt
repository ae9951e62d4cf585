/*
 * An immutable value holding one impression's timestamp, optional ids and rail, string grid and
 * tile fields, and an optional image type.
 */
package com.dortano.analytics.bramevan

import java.time.Instant

data class ImpressionItem(
    val eventTimestamp: Instant,
    val boundId: String?,
    val unboundId: String?,
    val railId: String?,
    val gridVh: String,
    val tilePosition: String,
    val pageName: String,
    val tileType: String,
    val editorialId: String,
    val imageType: String?,
)
