/*
 * Pairs a page id and a position index with one string value.
 */
package browse.db.entity

data class PageRefreshPolicyEventEntity(
    val pageId: String,
    val index: Int,
    val value: String
)
