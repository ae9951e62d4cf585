/*
 * Pairs metadata text with a flag for whether it may be truncated.
 */
package com.dortano.ui.collections.tilecomponents.showcasecarousel

data class ShowcaseCarouselMetadataItem(
    val text: String,
    val truncateEnabled: Boolean,
)
