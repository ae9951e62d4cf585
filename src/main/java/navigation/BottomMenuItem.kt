package navigation

/**
 * One item of the bottom navigation menu, from the remote menu or the locally built one. [id] names
 * the section the item opens (see sections.ContentSection.fromId); [alias], the link and the image
 * are what the remote menu gives for it (the local items have no link and no image).
 */
data class BottomMenuItem(
    val id: String?,
    val title: String,
    val alias: String?,
    val navigationLink: String?,
    val imageUrl: String?,
)
