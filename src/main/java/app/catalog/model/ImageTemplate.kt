/*
 * Pairs an optional template string with a Light or Dark type parsed from raw codes.
 */
package app.catalog.model

data class ImageTemplate(
    val type: ImageTemplateType,
    val template: String?
) {
    enum class ImageTemplateType(val value: String?) {
        Light("Light"),
        Dark("Dark"),
        Unknown(null);

        companion object {
            /**
             * Null or unmatched codes, including lowercase "light", give Unknown.
             */
            fun fromValue(value: String?): ImageTemplateType = entries.find { it.value == value } ?: Unknown
        }
    }
}
