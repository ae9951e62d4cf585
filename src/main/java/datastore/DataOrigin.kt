/*
 * Tags where a data result came from: cache, source of truth or fetcher. Each toString returns the
 * bare object name.
 */
package datastore

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class DataOrigin {
    data object Cache : DataOrigin() {
        override fun toString() = "Cache"
    }
    data object SourceOfTruth : DataOrigin() {
        override fun toString() = "SourceOfTruth"
    }
    data object Fetcher : DataOrigin() {
        override fun toString() = "Fetcher"
    }
}
