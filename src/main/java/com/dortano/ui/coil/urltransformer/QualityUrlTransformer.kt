/*
 * Contract for the middle step of the composite rewrite, mapping one URL string to another.
 */
package com.dortano.ui.coil.urltransformer

internal interface QualityUrlTransformer {
    fun transform(url: String): String
}
