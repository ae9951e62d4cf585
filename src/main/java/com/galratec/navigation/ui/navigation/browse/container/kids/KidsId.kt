package com.galratec.navigation.ui.navigation.browse.container.kids

/**
 * A sealed interface for kids navigation identifiers.
 */
sealed interface KidsId {
    /**
     * Group detail navigation identifier.
     *
     * @param groupId the group ID [String].
     * @param targetRailLinkId the target rail link ID [String], if any.
     */
    data class GroupDetail(
        val groupId: String,
        val targetRailLinkId: String?,
    ) : KidsId

    /**
     * Collection detail navigation identifier.
     *
     * @param collectionId the collection ID [String].
     */
    data class CollectionDetail(val collectionId: String) : KidsId

    /**
     * Home rail navigation identifier.
     *
     * @param targetRailLinkId the target rail link ID [String].
     */
    data class HomeRail(val targetRailLinkId: String) : KidsId
}
