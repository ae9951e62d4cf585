/*
 * Holds error entries grouped under two levels of string keys, with each leaf a list of error
 * descriptions whose fields are all optional.
 */
package app.errors

data class EnrichedErrors(
    val errors: Map<String, Map<String, List<EnrichedError>>> = emptyMap(),
) {
    data class EnrichedError(
        val contentType: ContentType2? = null,
        val errorKey: String? = null,
        val title: String? = null,
        val subtitle: String? = null,
        val image: String? = null,
        val moreInfoSlug: String? = null,
        val moreInfoLink: String? = null,
    ) {
        enum class ContentType2(val value: String) {
            CommerceOpportunity("COMMERCE_OPPORTUNITY");

            companion object {
                /**
                 * Returns null for any string that matches no entry's value, such as an unknown
                 * content type.
                 */
                fun fromValue(value: String): ContentType2? = entries.find { it.value == value }
            }
        }
    }
}
