/*
 * Shared contract for download tiles: each has a typed string id, and tiles use a common
 * background image type.
 */
package app.download

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed interface DownloadTileUiModel {
    val id: Id

    @Instrumented
    @JvmInline
    value class Id(val value: String)

    /**
     * url may be null, and fallbackUrls holds further image addresses beside it.
     */
    @Instrumented
    data class BackgroundImageUrl(
        val url: String?,
        val fallbackUrls: List<String>,
    )
}
