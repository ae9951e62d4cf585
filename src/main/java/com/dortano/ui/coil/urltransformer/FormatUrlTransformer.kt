/*
 * Contract for the last step of the composite rewrite, mapping one URL string to another.
 */
package com.dortano.ui.coil.urltransformer

internal interface FormatUrlTransformer {
    fun transform(url: String): String
}
