/*
 * Value holding either a list of CarouselObject or a plain string, read and written through
 * ListOrTextSerializer.
 */
package app.widget.template

import kotlinx.serialization.Serializable

@Serializable(with = ListOrTextSerializer::class)
sealed interface TemplateValue {
    data class ObjectValue(val value: List<CarouselObject>) : TemplateValue
    data class StringValue(val value: String) : TemplateValue
}
