package com.dortano.ui.collections.tilecomponents.showcasecarousel

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics

/**
 * Marks the element as selected for accessibility while [isSelected] holds. The lambda is read
 * inside the semantics block, so a change of selection updates the semantics without recomposing
 * the caller.
 */
fun Modifier.withSelectedSemantics(isSelected: () -> Boolean): Modifier =
    semantics { selected = isSelected() }
