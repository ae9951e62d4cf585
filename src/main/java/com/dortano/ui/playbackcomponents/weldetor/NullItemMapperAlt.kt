/*
 * Returns null for every index, but still reads items[index], so out-of-range indexes throw.
 */
package com.dortano.ui.playbackcomponents.weldetor

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class NullItemMapperAlt(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
