package datastore

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed interface FetchMode {
    /**
     * Plain class, not data: each instance has identity equality.
     */
    class SkippedFetch : FetchMode {
        val isSkipped = true
    }

    /**
     * Fresh(true) and FreshWithFallBackToSourceOfTruth are distinct values, so they never compare
     * equal.
     */
    data class Fresh(val fallBackToSourceOfTruth: Boolean = false) : FetchMode
    data object FreshWithFallBackToSourceOfTruth : FetchMode {
        override fun toString() = "FreshWithFallBackToSourceOfTruth"
    }
    data class Cached(val refresh: Boolean) : FetchMode
}
