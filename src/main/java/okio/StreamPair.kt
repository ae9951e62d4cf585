/*
 * Joins a Sink and a Source into one connection that can be cancelled.
 */
package okio

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface StreamPair {

    fun getSink(): Sink

    fun getSource(): Source

    fun cancel()
}
