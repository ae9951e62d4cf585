package app.widget.template

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One widget placed in a template row. Every field is nullable with a null default, so an element
 * with any subset of keys still decodes; "type" says which kind of pane it becomes.
 */
@Serializable
internal data class AlriVan(
    val type: String? = null,
    @SerialName("alias")
    val id: String? = null,
    val label: String? = null,
    val content: String? = null,
    val action: String? = null,
    val analytics: ActionClickAnalyticsDto? = null,
    val behaviour: BehaviourDto? = null,
    val maxLines: Int? = null,
    val styleName: String? = null,
    val widthType: String? = null,
    val value: TemplateValue? = null,
    @SerialName("colour")
    val color: String? = null,
    val icon: String? = null,
    @SerialName("list")
    val listElements: List<ListWidgetItemDto>? = null,
    @SerialName("imagesCarousel")
    val carouselImages: List<ImagesCarouselDto>? = null,
    val responsiveImages: ResponsiveWidthDto? = null
)
