/*
 * Search location wrapping one of three search screens, each with a fixed lowercase hyphenated
 * name.
 */
package analytics.navigation

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsLocation

@Instrumented
internal data class SearchAnalyticsLocation(
    val searchLocation: SearchLocation
): AnalyticsLocation {
    /**
     * Each constant's locationName is a fixed string independent of the constant's declared name
     * or ordinal.
     */
    @Instrumented
    enum class SearchLocation(val locationName: String) {
        SEARCH("search"),
        SEARCH_RESULTS("search-results"),
        SEARCH_CLIPS("search-clips")
    }
}
