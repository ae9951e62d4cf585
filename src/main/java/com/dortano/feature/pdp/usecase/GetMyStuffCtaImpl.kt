/*
 * Builds the "My Stuff" toggle call-to-action for an asset by watching whether the asset is saved
 * and rebuilding the CTA on each emission. The title, description, selected state and add/remove
 * action all follow that membership flag. Linear assets yield a single null instead. Upcoming
 * programmes and series still get a CTA, but it is disabled.
 */
package com.dortano.feature.pdp.usecase

import action.Action
import action.CallToAction
import app.catalog2.LinearAsset
import app.catalog2.LinkedEpisodesMarker
import app.catalog2.Programme
import app.catalog2.Series
import common.AssetUtils
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal class GetMyStuffCtaImpl(
    private val isAssetInMyStuffUseCase: IsInMyStuffUseCase,
    private val labels: Labels,
) : GetMyStuffCta {

    override fun invoke(asset: LinkedEpisodesMarker): Flow<CallToAction?> {
        if (asset is LinearAsset) {
            return flowOf(null)
        }

        // Only Programme and Series are checked for the upcoming flag, and a null flag counts as
        // not upcoming, so those CTAs stay enabled.
        val cantBePartOfPlaylist = when (asset) {
            is Programme -> asset.upcoming == true
            is Series -> asset.upcoming == true
            else -> false
        }

        // A missing uuid is looked up as an empty string, while the Action below receives
        // getUuid's result without that substitution.
        val uuid = AssetUtils.getUuid(asset).orEmpty()

        // Every membership emission maps to a new CTA. For example, true gives a selected CTA with
        // the remove labels and the Remove subtype, and false gives the add labels and the Add
        // subtype.
        return isAssetInMyStuffUseCase(IsInMyStuffUseCase.Params.Uuid(uuid)).map { inMyStuff ->
            CallToAction(
                isDisabled = cantBePartOfPlaylist,
                isSelected = inMyStuff,
                title = when {
                    inMyStuff -> labels.resIdToString(LabelStringIds.myStuffRemoveTitle)
                    else -> labels.resIdToString(LabelStringIds.myStuffAddTitle)
                },
                image = null,
                description = when {
                    inMyStuff -> labels.resIdToString(LabelStringIds.myStuffRemoveDescription)
                    else -> labels.resIdToString(LabelStringIds.myStuffAddDescription)
                },
                type = CallToAction.ItemType.InclusionToggle,
                action = Action(
                    Action.ActionKind.Watchlist,
                    if (inMyStuff) Action.ActionSubtype.Remove else Action.ActionSubtype.Add,
                    uuid = AssetUtils.getUuid(asset),
                ),
            )
        }
    }
}
