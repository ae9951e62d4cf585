/*
 * Sealed panel event with exactly two singleton cases, so exhaustive checks cover both.
 */
package com.dortano.feature.verticalvideo.ui.shared

sealed interface CollectionUpdate : VerticalVideoEvent.PanelEvent {
    object Reset : CollectionUpdate
    object NoChange : CollectionUpdate
}
