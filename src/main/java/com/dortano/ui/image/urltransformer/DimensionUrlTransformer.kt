/*
 * Rewrites an image URL to carry a requested width and height.
 */
package com.dortano.ui.image.urltransformer

import app.ui.size.Dimension

fun interface DimensionUrlTransformer {
    fun transform(
        url: String,
        width: Dimension?,
        imageHeight: Dimension?,
    ): String
}
