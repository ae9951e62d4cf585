package com.galratec.ui.foldable

/**
 * Flat covers no fold and any fold that is not half-opened.
 */
enum class FoldableState {
    Flat, TableTop, Book
}

/**
 * True for a half-opened fold (tabletop or book); Flat gives false.
 */
fun FoldableState.isFoldedOrIntermediate(): Boolean = this != FoldableState.Flat
