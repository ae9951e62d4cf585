/*
 * Holds error details for display, grouped under two levels of string keys into lists. Every field
 * has a default, so absent keys decode to an empty map or null, and the nested types are
 * serialized under their own qualified names.
 */
package widget.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.widget.dto.EnrichedErrorsDto")
data class EnrichedErrorsDto(
    val errors: Map<String, Map<String, List<EnrichedError>>> = emptyMap(),
) {
    /**
     * One error's key, title, subtitle, image and more-info references; any of them may be absent.
     */
    @Serializable
    @SerialName("com.dortano.backend.widget.dto.EnrichedErrorsDto.EnrichedError")
    data class EnrichedError(
        val content: ContentType? = null,
        val errorKey: String? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val image: String? = null,
        val moreInfoSlug: String? = null,
        val moreInfoLink: String? = null,
    ) {
        /**
         * Wraps only a nullable type string describing the content.
         */
        @Serializable
        @SerialName("com.dortano.backend.widget.dto.EnrichedErrorsDto.EnrichedError.ContentType")
        data class ContentType(
            val type: String? = null,
        )
    }
}
