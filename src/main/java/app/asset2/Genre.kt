/*
 * Data class for one genre; code and title are public, id and primary private.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Genre constructor(
    val code: String?,
    private val id: String?,
    private val primary: Boolean?,
    val title: String?
)
