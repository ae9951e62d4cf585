/*
 * Immutable banner record usable as a MenuItem2; apart from id, type and images, every field is
 * nullable and may be absent.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Banner(
    override val id: String,
    override val type: ContentType2,
    val linkedContentId: String?,
    val programmeUuid: String?,
    val seriesUuid: String?,
    val images: List<Image>,
    val alttext: String?,
    val slug: String?,
    val title: String?,
    val trailers: List<ShortForm>?
) : MenuItem2
