package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics

/**
 * Applies selected state semantics to hide unselected tiles from accessibility.
 */
fun Modifier.withSelectedSemantics(isSelected: () -> Boolean): Modifier {
    return this.semantics {
        // The check runs when semantics are computed, so an unselected tile in the carousel is
        // skipped by screen readers.
        if (!isSelected()) {
            hideFromAccessibility()
        }
    }
}
