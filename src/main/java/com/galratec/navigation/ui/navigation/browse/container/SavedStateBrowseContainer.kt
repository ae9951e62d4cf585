/*
 * Builds a browse destination from saved-state arguments once, when the object is created.
 */
package com.galratec.navigation.ui.navigation.browse.container

import androidx.lifecycle.SavedStateHandle

class SavedStateBrowseContainer(
    savedStateHandle: SavedStateHandle
) : BrowseContainerProvider {

    override val id: BrowseDestination?
        get() = destination

    /**
     * Keys are checked in order: groupId, then browseTopSectionId, then collectionId. If both
     * groupId and collectionId are set, the result is GroupDetail. If none is set, id is null.
     */
    private val destination = savedStateHandle.get<String>("groupId")?.let {
        BrowseDestination.GroupDetail(
            groupId = it,
            targetRailLinkId = savedStateHandle.get<String>("targetRailLinkId")
        )
    } ?: savedStateHandle.get<String>("browseTopSectionId")?.let {
        BrowseDestination.BrowseTopSection(
            sectionId = it,
            targetRailLinkId = savedStateHandle.get<String>("targetRailLinkId")
        )
    } ?: savedStateHandle.get<String>("collectionId")?.let {
        BrowseDestination.CollectionDetail(collectionId = it)
    }
}
