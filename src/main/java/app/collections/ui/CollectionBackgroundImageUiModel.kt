/*
 * Holds optional background image URLs for a collection, one for mobile and a portrait and
 * landscape pair for tablets.
 */
package app.collections.ui

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class CollectionBackgroundImageUiModel(
    val mobile: String? = null,
    val tablet: TabletImages? = null,
) {
    @Instrumented
    data class TabletImages(
        val portrait: String?,
        val landscape: String?,
    )
}
