/*
 * Serializable click record whose action name uses the JSON key actionName.
 */
package app.widget.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionClickAnalyticsDto(
    @SerialName("actionName")
    val action: String,
    val data: Map<String, String>
)
