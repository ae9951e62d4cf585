/*
 * Serializable help-widget payload holding an item list plus an optional Help wrapper around a
 * second list.
 */
package widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.widget.dto.SettingsHelpWidgetDto")
data class SettingsHelpWidgetDto(
    val helpArticles: List<Item>?,
    val help: Help?,
) {
    /**
     * Its list is non-null whenever Help itself is present.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.SettingsHelpWidgetDto.Help")
    data class Help(
        val list: List<Item>,
    )
    /**
     * Both texts are nullable, so an item may carry only a title or a description.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.SettingsHelpWidgetDto.Item")
    data class Item(
        val title: String?,
        val description: String?,
    )
}
