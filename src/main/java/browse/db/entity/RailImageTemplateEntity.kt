/*
 * Plain data holder pairing a required image type with an optional template string.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class RailImageTemplateEntity(
    val type: String,
    val template: String?,
)
