/*
 * Serializable link record of an id, relation names and an href, all nullable.
 */
package app.signup.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class SignUpLink(
    val id: String?,
    val rel: List<String>?,
    val href: String?
)
