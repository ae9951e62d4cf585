/*
 * Maps one URL string to another through a single function.
 */
package com.dortano.ui.image.urltransformer

fun interface UrlTransformer {
    fun transform(url: String): String
}
