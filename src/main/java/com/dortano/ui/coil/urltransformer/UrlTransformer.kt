/*
 * Generic rewrite contract that takes a URL, a coil3 Size and a key typed by UrlTransformerKey.
 */
package com.dortano.ui.coil.urltransformer

internal interface UrlTransformer<T : UrlTransformerKey> {
    fun transform(url: String, size: coil3.size.Size, key: T): String
}
