/*
 * Plain value holder for one rail image, identified by rail, page and index, with no serialization
 * annotations.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import java.time.Instant

@Instrumented
data class RailImageEntity (
    val railId: String,
    val index: Int,
    val pageId: String,
    val type: String,
    val url: String,
    val area: String?,
    val railStartsAt: Instant
)
