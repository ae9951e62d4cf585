package com.galratec.ui.foldable

/**
 * Flat covers no fold and any fold that is not half-opened.
 */
enum class FoldableState {
    Flat, TableTop, Book
}
