/*
 * Navigates from a fragment to the product detail screen for an item, switching to the main
 * dispatcher before building the route. The item's asset type string picks the screen variant.
 * Optional intent flags are passed as activity navigator extras.
 */
package com.galratec.navigation.ui.navigator.common

import app.pdp.PdpActivityRoute
import androidx.fragment.app.Fragment
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.selnelix.domain.node.entity.Campaign
import com.selnelix.domain.pdp.PdpType
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

@Instrumented
internal class OpenPdpActivity(
    private val dispatcherProvider: DispatcherProvider,
    private val fragment: Fragment
) {
    suspend operator fun invoke(
        model: ItemBasicDetails,
        campaign: Campaign?,
        intentFlags: List<Int>? = null
    ) {
        withContext(dispatcherProvider.main()) {
            // An item with no asset type is skipped: the block returns without navigating, so the
            // caller gets no error and nothing opens.
            val itemAssetType = model.itemAssetType ?: return@withContext
            val pdpType = mapContentTypeToPdpType(itemAssetType)
            // The campaign argument wins, and only when it is null does the item's own group
            // campaign go into the route.
            fragment.findNavController().navigate(
                PdpActivityRoute(
                    null,
                    model,
                    model.itemAssetCampaign,
                    false,
                    0L,
                    false,
                    model.itemPrivacyRestrictions,
                    campaign ?: model.itemGroupCampaign,
                    pdpType
                ),
                navigatorExtras = intentFlags?.let {
                    // Extras are built only when a flag list is given. An empty list still yields
                    // extras with no flags, while null passes no extras at all.
                    androidx.navigation.ActivityNavigator.Extras.Builder().apply {
                        intentFlags.forEach { flag ->
                            addFlags(flag)
                        }
                    }.build()
                }
            )
        }
    }

    /**
     * Compares the raw type string with ContentType values. For example, an episode maps to Series
     * just like a catalogue series, and any unmatched string falls back to Programme.
     */
    private fun mapContentTypeToPdpType(contentTypeValue: String): PdpType =
        when (contentTypeValue) {
            ContentType.TYPE_CATALOGUE_SERIES.value,
            ContentType.TYPE_ASSET_EPISODE.value -> PdpType.Series
            ContentType.TYPE_ASSET_SLE.value -> PdpType.Sle
            ContentType.TYPE_LINEAR.value -> PdpType.Epg
            else -> PdpType.Programme
        }
}
