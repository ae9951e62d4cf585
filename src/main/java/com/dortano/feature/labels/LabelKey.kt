/*
 * Pairs the key to try first with an optional key tried second.
 */
package com.dortano.feature.labels

data class LabelKey(
    val key: String,
    val fallbackKey: String? = null,
)
