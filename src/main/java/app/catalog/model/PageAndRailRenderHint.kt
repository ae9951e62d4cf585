package app.catalog.model

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Render hints for a page and for a rail within it
 */
@Instrumented
data class PageAndRailRenderHint(
    val pageRenderHint: String?,
    val railRenderHint: String?,
)
