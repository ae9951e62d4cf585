package app.catalog.model

/**
 * Every field is nullable; which ones are set may depend on the link type.
 */
data class LinkInfo(
    /**
     * ID of the catalog item linked to.
     */
    val nodeId: ContentItem.Id?,

    /**
     * The link type.
     */
    val type: String?,

    /**
     * ID of the group linked to.
     */
    val groupId: ContentItem.Id?,

    /** slug of the entry */
    val slug: String?
)
