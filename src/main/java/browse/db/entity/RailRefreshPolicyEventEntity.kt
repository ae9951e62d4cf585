/*
 * Holds one string value for a rail on a page, identified by rail id and index, plus the rail's
 * start instant.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
data class RailRefreshPolicyEventEntity(
    val railId: String,
    val index: Int,
    val pageId: String,
    val value: String,
    val railStartsAt: Instant,
)
