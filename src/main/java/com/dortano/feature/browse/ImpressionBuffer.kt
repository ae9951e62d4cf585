/*
 * Declares storing string values keyed by URL, reporting through a callback whether every write
 * succeeded, and flushing.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ImpressionBuffer {
    fun saveValue(url: String, value: String)
    fun checkWriteResult(callback: (allWritten: Boolean) -> Unit)
    fun flush()
}
