/*
 * Adapts a key function taking index and item into the index-only key lambda that LazyColumn items
 * expects.
 */
package com.dortano.feature.channels.ui.components.channelsections

internal class ItemKeyLookup(
    private val keyProvider: (Int, SectionItem) -> Any,
    private val items: List<SectionItem>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = keyProvider(index, items[index])
}
