/*
 * Groups banners into one record that is both a MenuItem2 and a Section, though its banner list
 * may be null.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class BannerSet(
    override val id: String,
    override val type: ContentType2,
    val sectionNavigation: String?,
    val banners: List<Banner>?,
    val pinned: Boolean?,
    val slug: String?,
    val title: String?,
    val renderHint: RenderHint?,
) : MenuItem2, Section
