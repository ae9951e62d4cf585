/*
 * Optional link identifiers, where type is a raw String and not a ContentType2.
 */
package app.catalog2

data class LinkInfo(
    val nodeId: String?,
    val type: String?,
    val groupId: String?,
    val slug: String?
)
