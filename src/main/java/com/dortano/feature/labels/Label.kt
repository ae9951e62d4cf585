/*
 * Resolved label text with its locale and a flag for fallback sources.
 */
package com.dortano.feature.labels

import java.util.Locale

data class Label(
    val value: String,
    val isFallback: Boolean,
    val locale: Locale,
)
