/*
 * Minimal tile record holding only its id; isError defaults to false when omitted.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TileStubEntity(
    val id: String,
    val isError: Boolean = false
)
