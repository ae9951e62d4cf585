/*
 * Contract for the first step of the composite rewrite, given a URL and an optional width and
 * height.
 */
package com.dortano.ui.coil.urltransformer

internal interface SizeUrlTransformer {
    fun transform(url: String, imageWidth: Int?, imageHeight: Int?): String
}
