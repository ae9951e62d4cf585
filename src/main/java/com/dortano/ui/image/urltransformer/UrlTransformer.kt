package com.dortano.ui.image.urltransformer

/**
 * Rewrites an image URL into another URL string.
 */
interface UrlTransformer {
    fun transform(url: String): String
}
