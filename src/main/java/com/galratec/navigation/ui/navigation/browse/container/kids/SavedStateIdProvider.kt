/*
 * Reads the "groupId", "collectionId" and "targetRailLinkId" entries from saved state once, at
 * construction, and turns them into a single KidsId. getId then returns that same value on every
 * call.
 */
package com.galratec.navigation.ui.navigation.browse.container.kids

import androidx.lifecycle.SavedStateHandle

internal class SavedStateIdProvider(savedStateHandle: SavedStateHandle) : KidsIdProvider {
    private val navigationId: KidsId?

    init {
        val groupId = savedStateHandle.get<String>("groupId")
        val collectionId = savedStateHandle.get<String>("collectionId")
        val targetRailLinkId = savedStateHandle.get<String>("targetRailLinkId")
        // Group wins over collection, and collection wins over rail. For example, with groupId "g"
        // and collectionId "c" both set, the result is GroupDetail("g", targetRailLinkId).
        navigationId = when {
            groupId != null -> KidsId.GroupDetail(groupId, targetRailLinkId)
            collectionId != null -> KidsId.CollectionDetail(collectionId)
            targetRailLinkId != null -> KidsId.HomeRail(targetRailLinkId)
            else -> null
        }
    }

    override fun getId() = navigationId
}
