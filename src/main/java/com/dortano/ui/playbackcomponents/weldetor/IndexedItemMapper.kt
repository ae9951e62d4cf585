/*
 * Adapts a two-argument (index, item) mapper into a function of index alone, looking up
 * items[index] first.
 */
package com.dortano.ui.playbackcomponents.weldetor

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class IndexedItemMapper(
    private val itemMapper: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemMapper(index, items[index])
}
