/*
 * Sealed contract for types that supply a title through getTitle.
 */
package com.galratec.feature.browsecomposable.ui

sealed interface LabelProvider {
    fun getTitle(): String
}
