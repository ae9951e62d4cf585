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
     * FreshFetch(true) and FreshWithFallBackFetch are distinct values, so they never compare
     * equal.
     */
    data class FreshFetch(val fallBackToSourceOfTruth: Boolean = false) : FetchMode
    data object FreshWithFallBackFetch : FetchMode {
        override fun toString() = "FreshWithFallBackToSourceOfTruth"
    }
    data class CachedFetch(val refresh: Boolean) : FetchMode
}
