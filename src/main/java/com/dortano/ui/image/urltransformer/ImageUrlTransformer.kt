/*
 * Rewrites an image URL and returns the string to load instead.
 */
package com.dortano.ui.image.urltransformer

fun interface ImageUrlTransformer {
    fun transform(url: String): String
}
