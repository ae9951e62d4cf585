/*
 * Sealed focus kind: a plain New case, or FromBackground carrying an autoplay flag.
 */
package com.galratec.feature.zentabex.ui

sealed interface FocusType {
    data object New: FocusType
    data class FromBackground(val shouldAutoplay: Boolean): FocusType
}
