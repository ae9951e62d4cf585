/*
 * Resolves the navigation target a context menu should open for a search tile or channel. For a
 * tile it picks the CTA set named by the key, maps its CTAs against the tile's bucket and takes
 * the first parent-behaviour button's action type; for a channel it asks findCtaSet for a single
 * CTA. That action type is then mapped by actionForType for tiles or resolveServiceAction for
 * channels, and any step that finds nothing returns null. Missing ids on playlist, collection and
 * subgroup actions are logged through Log2 with an ErrorReport marker rather than thrown.
 */
package app.search.contextmenu

import app.badging.ChannelItem
import app.catalog2.ContentMarker
import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.report.ErrorReport
import collections.cta.CollectionsCtaSetUiModel
import collections.cta.CtasRenderHint
import com.dortano.feature.ctasets.findCtaSet
import com.dortano.feature.ctasets.toActionType
import com.dortano.feature.ctasets.filterMappable
import com.dortano.feature.search.ui.mappers.mapCtaButtons
import com.dortano.feature.search.ui.screens.search.NavigationTarget
import logging.Log2
import app.cta.CallToAction

class DefaultContextMenuProvider : ContextMenuProvider {

    override fun resolveTileAction(tile: ContentMarker, contextMenuCtaSetKey: String?): NavigationTarget? {
        // Only Programme, Series, ShortForm and SingleLiveEvent carry CTA sets; any other marker
        // has no action.
        val (ctaSets, ctasBucket) = when (tile) {
            is Programme -> tile.ctaSets to tile.ctasBucket
            is Series -> tile.ctaSets to tile.ctasBucket
            is ShortForm -> tile.ctaSets to tile.ctasBucket
            is SingleLiveEvent -> tile.ctaSets to tile.ctasBucket
            else -> return null
        }

        if (ctaSets.isNullOrEmpty() || ctasBucket == null) return null

        // Empty or "invalid" keys become null, and null is then used as the map key itself, so
        // only a set stored under a null key can match; a missing set leaves mappedButtons empty.
        val selectedKey = contextMenuCtaSetKey.takeUnless { it.isNullOrEmpty() || it == "invalid" }
        val ctaSet = ctaSets[selectedKey]
        val mappedButtons = ctaSet?.ctas?.mapCtaButtons(ctasBucket)
            ?.filterMappable()
            .orEmpty()
        // Buttons after the first parent-behaviour one are ignored, and a null from toActionType
        // also yields null.
        val action = mappedButtons.firstOrNull { it.parentBehaviour }
            ?.toActionType()
            ?: return null

        return actionForType(action, tile)
    }

    override suspend fun resolveChannelAction(channel: ChannelItem, contextMenuCtaSetKey: String?): NavigationTarget? {
        // The context-menu key travels as the tile key's contextMenuKey, with no ctaSetKey and no
        // rail or page keys.
        val ctaSet: CallToAction? = channel.ctas.orEmpty().toMap<String?, List<CallToAction>>().findCtaSet(
            tileCtaSetKey = CtasRenderHint(
                ctaSetKey = null,
                contextMenuKey = contextMenuCtaSetKey
            ),
            railCtaSetKey = null,
            pageCtaSetKey = null
        )
        val action = ctaSet?.toActionType() ?: return null
        // Premium uses the channel's own service key, while OpenLorbeRioAndPlayChannel uses
        // the key carried by the action.
        return resolveServiceAction(channel.serviceKey, action)
    }

    /**
     * Only LorbeRio, OpenLorbeRioAndPlayChannel and Premium lead anywhere for a channel; every
     * other type, including Play and MoreInfo, yields null. The exhaustive when forces any new
     * type to be handled here.
     */
    private fun resolveServiceAction(
        serviceKey: String,
        type: CollectionsCtaSetUiModel.Type
    ): NavigationTarget? {
        return when (type) {
            CollectionsCtaSetUiModel.Type.LorbeRio -> NavigationTarget.ChannelsGuide
            is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel ->
                NavigationTarget.Channels(type.serviceKey)
            is CollectionsCtaSetUiModel.Type.Premium -> NavigationTarget.ChannelPaywall(
                serviceKey = serviceKey,
                requiredContentSegments = type.requiredContentSegments,
                requiredAccountSegments = type.requiredAccountSegments
            )
            is CollectionsCtaSetUiModel.Type.Play,
            is CollectionsCtaSetUiModel.Type.Collection,
            CollectionsCtaSetUiModel.Type.MoreInfo,
            is CollectionsCtaSetUiModel.Type.MyStuff,
            is CollectionsCtaSetUiModel.Type.Playlist,
            is CollectionsCtaSetUiModel.Type.Remove,
            is CollectionsCtaSetUiModel.Type.SubGroup,
            is CollectionsCtaSetUiModel.Type.Trailer,
            CollectionsCtaSetUiModel.Type.Unknown -> null
        }
    }

    /**
     * Collection and Playlist both open a Playlist target by id, SubGroup opens GroupDetail,
     * MoreInfo, Play and Trailer wrap the tile itself, and MyStuff, Remove and Unknown give no
     * target.
     */
    private fun actionForType(
        type: CollectionsCtaSetUiModel.Type,
        tile: ContentMarker
    ): NavigationTarget? {
        return when (type) {
            CollectionsCtaSetUiModel.Type.LorbeRio -> NavigationTarget.ChannelsGuide
            is CollectionsCtaSetUiModel.Type.Collection -> collectionAction(type)
            is CollectionsCtaSetUiModel.Type.OpenLorbeRioAndPlayChannel ->
                NavigationTarget.Channels(type.serviceKey)
            is CollectionsCtaSetUiModel.Type.SubGroup -> subGroupAction(type.id)
            CollectionsCtaSetUiModel.Type.MoreInfo -> NavigationTarget.Pdp(tile)
            is CollectionsCtaSetUiModel.Type.Play -> NavigationTarget.Player(tile)
            is CollectionsCtaSetUiModel.Type.Playlist -> playlistAction(type)
            is CollectionsCtaSetUiModel.Type.Premium -> NavigationTarget.Paywall(
                tile = tile,
                requiredContentSegments = type.requiredContentSegments,
                requiredAccountSegments = type.requiredAccountSegments
            )
            is CollectionsCtaSetUiModel.Type.Trailer -> NavigationTarget.Trailer(tile)
            is CollectionsCtaSetUiModel.Type.MyStuff,
            is CollectionsCtaSetUiModel.Type.Remove,
            CollectionsCtaSetUiModel.Type.Unknown -> null
        }
    }

    /**
     * A null id logs an info entry under the "Search" tag and returns null instead of navigating.
     */
    private fun playlistAction(type: CollectionsCtaSetUiModel.Type.Playlist): NavigationTarget? {
        return type.id
            ?.let { NavigationTarget.Playlist(it) }
            ?: run {
                Log2.info(
                    marker = ErrorReport(),
                    tag = "Search"
                ) {
                    "Playlist without id"
                }
                null
            }
    }

    /**
     * Same shape as playlistAction: a collection id is opened as a Playlist target.
     */
    private fun collectionAction(type: CollectionsCtaSetUiModel.Type.Collection): NavigationTarget? {
        return type.id?.let { NavigationTarget.Playlist(it) } ?: run {
            Log2.info(
                marker = ErrorReport(),
                tag = "Search"
            ) {
                "Collection without id"
            }
            null
        }
    }

    /**
     * Logs under the "Browse" tag when the group id is missing.
     */
    private fun subGroupAction(groupId: String?): NavigationTarget? {
        return groupId?.let { NavigationTarget.GroupDetail(it) } ?: run {
            Log2.info(
                marker = ErrorReport(),
                tag = "Browse"
            ) {
                "SubGroup without groupId"
            }
            null
        }
    }
}
