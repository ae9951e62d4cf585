/*
 * The browse destinations a container can show, with the ids each one needs.
 */
package com.galratec.navigation.ui.navigation.browse.container

sealed interface BrowseDestination {
    data class GroupDetail(val groupId: String, val targetRailLinkId: String?) : BrowseDestination
    data class BrowseTopSection(val sectionId: String, val targetRailLinkId: String?) :
        BrowseDestination
    data class CollectionDetail(val collectionId: String) : BrowseDestination
}
