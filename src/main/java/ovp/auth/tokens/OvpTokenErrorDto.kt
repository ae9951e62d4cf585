/*
 * This is the error body of the token calls: a code plus its description.
 */
package ovp.auth.tokens

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
internal data class OvpTokenErrorDto(val errorCode: String, val description: String)
