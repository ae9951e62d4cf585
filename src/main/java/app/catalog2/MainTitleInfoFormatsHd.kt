/*
 * Holds a nullable HD content id; toString prints the class as MainTitleInfoFormatsHD.
 */
package app.catalog2

data class MainTitleInfoFormatsHd(
    val contentId: String?,
) {
    override fun toString(): String =
        "MainTitleInfoFormatsHD(contentId=$contentId)"
}
