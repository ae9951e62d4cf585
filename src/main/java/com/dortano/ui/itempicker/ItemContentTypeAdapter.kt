/*
 * Maps a list index to a content type by applying typeOf to the element there.
 */
package com.dortano.ui.itempicker

internal class ItemContentTypeAdapter(
    private val typeOf: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any? {

    fun contentTypeAt(index: Int): Any? = typeOf(list[index])

    override fun invoke(index: Int): Any? = contentTypeAt(index)
}
