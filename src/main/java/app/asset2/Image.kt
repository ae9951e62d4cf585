/*
 * Data class for one image; only the nullable url is public, while area, area option, render hint
 * and type stay private.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Image constructor(
    private val area: ImageArea?,
    private val areaOption: String?,
    private val renderHint: RenderHint?,
    private val type: ImageType?,
    val url: String?
)
