/*
 * Data class of three nullable alternate identifiers; slug is private, the other two public.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ExperienceAlternateIds constructor(
    val contentId: String?,
    val freeWheelContentId: String?,
    private val slug: String?
)
