/*
 * Models a sign-in link: an id, its rel list and target href.
 */
package auth.signin.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Serializable
@Instrumented
data class SignInLink(
    val id: String?,
    val rel: List<String>?,
    val href: String?
)
