/*
 * Points to a linked episode through nullable content, node and variant ids, plus a format string.
 */
package app.catalog2

data class MainTitleInfoLinkedEpisodes(
    val contentId: String?,
    val format: String?,
    val nodeId: String?,
    val providerVariantId: String?,
)
