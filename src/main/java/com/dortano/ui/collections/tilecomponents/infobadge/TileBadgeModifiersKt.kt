/*
 * Adds start and top padding, each chosen between 8.dp and 12.dp by window width size class;
 * composed lets that class be read during composition.
 */
package com.dortano.ui.collections.tilecomponents.infobadge

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import responsive.whenWindowWidthSizeClass

public fun Modifier.tileBadgePadding(): Modifier = composed {
    padding(
        start = whenWindowWidthSizeClass(
            8.dp,
            12.dp,
        ),
        top = whenWindowWidthSizeClass(
            8.dp,
            12.dp,
        ),
    )
}
