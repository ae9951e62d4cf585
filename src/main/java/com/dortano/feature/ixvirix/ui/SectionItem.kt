/*
 * Holds one section entry's title and an optional icon URL.
 */
package com.dortano.feature.ixvirix.ui

data class SectionItem(
    val title: String,
    val iconUrl: String? = null
)
