package app.widget.template

import kotlinx.serialization.Serializable

/**
 * Analytics sent on page load: a state name with its data as string pairs.
 */
@Serializable()
data class PageLoadAnalyticsDto (
    val stateName: String,
    val data: Map<String, String>,
)
