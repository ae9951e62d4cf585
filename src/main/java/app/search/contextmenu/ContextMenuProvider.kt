/*
 * Contract for turning a tile or channel and an optional context-menu CTA set key into a
 * navigation target, or null.
 */
package app.search.contextmenu

import app.badging.ChannelItem
import app.catalog2.ContentMarker
import com.dortano.feature.search.ui.screens.search.NavigationTarget

interface ContextMenuProvider {

    fun resolveTileAction(tile: ContentMarker, contextMenuCtaSetKey: String?): NavigationTarget?

    suspend fun resolveChannelAction(channel: ChannelItem, contextMenuCtaSetKey: String?): NavigationTarget?
}
