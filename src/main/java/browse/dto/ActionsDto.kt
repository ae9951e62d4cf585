/*
 * Serializable data class of three nullable action strings, compared by value.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class ActionsDto(
    val expand: String?,
    val refresh: String?,
    val open: String?,
)
