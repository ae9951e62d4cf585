/*
 * Holds a node id, type, group id and slug, all nullable.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
data class LinkInfoEntity(
    val nodeId: String?,
    val type: String?,
    val groupId: String?,
    val slug: String?,
)
