/*
 * Maps a list index to a lazy-list key by applying keyOf to that element.
 */
package com.dortano.ui.itempicker

internal class ItemKeyAdapter(
    private val keyOf: (Any?) -> Any,
    private val list: List<Any?>,
) : (Int) -> Any {

    fun itemKeyAt(index: Int): Any = keyOf(list[index])

    override fun invoke(index: Int): Any = itemKeyAt(index)
}
