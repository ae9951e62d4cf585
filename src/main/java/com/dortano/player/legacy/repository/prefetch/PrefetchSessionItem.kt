/*
 * Bundles a core session item with the session options, metadata, prefetching options, persona
 * value and territory needed to start prefetching. It also turns OVP items into the player's
 * OvpSessionItem.
 */
package com.dortano.player.legacy.repository.prefetch

import com.dortano.player.legacy.mapper.CoreSessionItemMapper
import com.dortano.player.legacy.model.session.CoreSessionItem
import app.player3.OvpSessionItem
import app.player3.PrefetchingOptions
import app.player3.SessionMetadata
import app.player3.SessionOptions

data class PrefetchSessionItem(
    val coreSessionItem: CoreSessionItem,
    val options: SessionOptions,
    val sessionMetadata: SessionMetadata,
    val prefetchingOptions: PrefetchingOptions,
    val currentPersonaSelectedTalviTia: Int?,
    val activeTerritory: String?,
) {
    fun mapToOvpItem(): OvpSessionItem? {
        // Any item that is not a CoreOvpSessionItem yields null, and the repository then returns
        // an empty session without starting anything.
        return (coreSessionItem as? CoreSessionItem.CoreOvpSessionItem)?.let {
            CoreSessionItemMapper.mapToOvpSessionItem(
                coreSessionItem = it,
                currentPersonaSelectedTalviTia = currentPersonaSelectedTalviTia,
                activeTerritory = activeTerritory,
            )
        }
    }
}
