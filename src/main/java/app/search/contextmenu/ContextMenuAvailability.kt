/*
 * Decides whether a search result should offer an actions affordance, without building the
 * actions. Both methods read the ActionsMenuSearch and RemoveFromContinueWatching flags on each
 * call, so a flag change applies to the next check. Channels defer to hasContextMenuOptions over
 * their CTA sets. Assets look up the set named by the render hint, or the legacy search-actions
 * set when the menu flag is off, then map and filter its CTAs and test for any that remain.
 */
package app.search.contextmenu

import app.badging.ChannelItem
import app.catalog2.ChannelLinearResult
import app.catalog2.Catalogued
import app.catalog2.Programme
import app.catalog2.RenderHint
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.ctasets.filterMappable
import com.dortano.feature.ctasets.hasContextMenuOptions
import com.dortano.feature.search.ui.mappers.mapCtaButtons
import app.cta.CallToAction
import app.cta.CtaActionType

class ContextMenuAvailability(private val featureFlags: FeatureFlags) {

    /**
     * True when the channel's CTA sets offer any context menu option.
     */
    fun channelHasActions(channel: ChannelItem, renderHint: RenderHint?): Boolean {
        val isMenuEnabled = featureFlags.isEnabled(FeatureFlag2.ActionsMenuSearch)
        val isContinueWatchingEnabled = featureFlags.isEnabled(FeatureFlag2.RemoveFromContinueWatching)
        val ctaSets = channel.ctas.orEmpty()
        // An empty CTA list returns false before any map is built; only the render hint's tile key
        // is passed, with rail and page keys null.
        if (ctaSets.isEmpty()) return false
        return ctaSets.toMap<String?, List<CallToAction>>().hasContextMenuOptions(
            tileContextMenuCtaSetKey = renderHint?.ctaSet,
            railContextMenuCtaSetKey = null,
            pageContextMenuCtaSetKey = null,
            isShowMoreOptionsEnabled = isMenuEnabled,
            isRemoveFromContinueWatchingEnabled = isContinueWatchingEnabled,
        )
    }

    /**
     * True when the asset (a content tile - Programme/Series/ShortForm/SingleLiveEvent)
     * has any visible action.
     */
    @Suppress("NestedBlockDepth")
    fun assetHasActions(searchAsset: Catalogued, renderHint: RenderHint?): Boolean {
        val isMenuEnabled = featureFlags.isEnabled(FeatureFlag2.ActionsMenuSearch)
        val isContinueWatchingEnabled = featureFlags.isEnabled(FeatureFlag2.RemoveFromContinueWatching)
        // The when must be exhaustive over Catalogued, so a new subtype needs a branch here;
        // channel results always report no asset actions.
        val (ctaSets, ctasBucket) = when (searchAsset) {
            is Programme -> searchAsset.ctaSets to searchAsset.ctasBucket
            is Series -> searchAsset.ctaSets to searchAsset.ctasBucket
            is ShortForm -> searchAsset.ctaSets to searchAsset.ctasBucket
            is SingleLiveEvent -> searchAsset.ctaSets to searchAsset.ctasBucket
            is ChannelLinearResult -> return false
        }

        if (ctaSets.isNullOrEmpty() || ctasBucket == null) return false

        return if (isMenuEnabled) {
            // A null, empty or "none" hint key returns false, so a tile hinted "none" shows no
            // actions even with CTA sets. Otherwise the named set's CTAs are mapped against the
            // bucket, unmappable ones and (flag off) Remove ones dropped, and any survivor means
            // true.
            val set = renderHint?.ctaSet.takeUnless { it.isNullOrEmpty() || it == "none" } ?: return false
            val ctaSet = ctaSets[set] ?: return false
            ctaSet.ctas
                ?.mapCtaButtons(ctasBucket)
                ?.filterMappable()
                ?.filterRemoveActions(isContinueWatchingEnabled)
                .isNotNullOrEmpty()
        } else {
            // The render hint is ignored here; a ShortForm that has legacy search actions still
            // yields false because isContentTile excludes it.
            val hasActions = ctaSets[CtaActionType.SearchActions.type]
                ?.ctas
                .mapCtaButtons(ctasBucket)
                .filterMappable()
                .filterRemoveActions(isContinueWatchingEnabled)
                .isNotNullOrEmpty()
            // This branch runs only when isMenuEnabled is false; legacy search actions apply to content tiles.
            hasActions && searchAsset.isContentTile()
        }
    }
}
