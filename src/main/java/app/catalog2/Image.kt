/*
 * Describes one image; every field is nullable, so any may be missing.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Image(
    val type: String?,
    val url: String?,
    val area: ArtworkType?,
    val renderHint: RenderHint?,
    val typesUsed: List<String>?,
)
