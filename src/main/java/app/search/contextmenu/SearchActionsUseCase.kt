/*
 * Returns the CTAs to list in a search tile's context menu, mapped against the tile's CTA bucket
 * and stripped of unmappable entries. With ActionsMenuSearch on it uses the set named by the
 * requested key, otherwise the fixed search-actions set.
 */
package app.search.contextmenu

import app.catalog2.Programme
import app.catalog2.Series
import app.catalog2.ShortForm
import app.catalog2.SingleLiveEvent
import app.features.FeatureFlag2
import app.features.FeatureFlags
import com.dortano.feature.ctasets.filterMappable
import com.dortano.feature.search.ui.mappers.mapCtaButtons
import com.dortano.feature.search.usecase.TileContextMenuUseCase
import com.dortano.feature.search.usecase.TileContextMenuUseCase.TileContextMenuParams
import app.cta.CallToAction
import cta.CtaSetKeys

class SearchActionsUseCase(
    private val featureFlags: FeatureFlags
) : TileContextMenuUseCase {

    override fun invoke(params: TileContextMenuParams): List<CallToAction>? {
        val isSearchActionsMenuEnabled = featureFlags.isEnabled(FeatureFlag2.ActionsMenuSearch)
        val (ctaSets, ctasBucket) = when (val tileData = params.tile) {
            is Programme -> tileData.ctaSets to tileData.ctasBucket
            is Series -> tileData.ctaSets to tileData.ctasBucket
            is ShortForm -> tileData.ctaSets to tileData.ctasBucket
            is SingleLiveEvent -> tileData.ctaSets to tileData.ctasBucket
            else -> return null
        }
        // Non-content tiles, tiles without CTA sets and tiles without a bucket give null.
        if (ctaSets.isNullOrEmpty() || ctasBucket == null) return null

        if (isSearchActionsMenuEnabled) {

            val selectedKey = params.contextMenuCtaSetKey
                .takeUnless { it.isNullOrEmpty() || it == "invalid" }

            // On this path the result is never null: a missing set or null ctas collapse to an
            // empty list.
            return ctaSets[selectedKey]
                ?.let { set ->
                    set.ctas
                        ?.mapCtaButtons(ctasBucket)
                        ?.filterMappable()
                }
                .orEmpty()
        }

        // The legacy path keeps null when the search-actions set or its ctas are absent.
        return ctaSets[CtaSetKeys.SearchActions.key]
            ?.let { set ->
                set.ctas
                    ?.mapCtaButtons(ctasBucket)
                    ?.filterMappable()
            }
    }
}
