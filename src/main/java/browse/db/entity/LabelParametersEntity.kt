/*
 * Holds episode and season numbers as nullable strings rather than integers.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class LabelParametersEntity(
    val episodeNumber: String?,
    val seasonNumber: String?,
)
