/*
 * Takes a PDP asset id and sends the user to a paywall. ShowPaywallRecommendationsUseCase decides
 * between the fix-billing paywall route and the regular paywall screen. The id is first turned
 * into an asset selector and the asset is fetched once. A null id, an empty or failed result, or
 * an asset the mapper rejects ends the call without navigating. The fix-billing path uses the
 * given content segments or falls back to the asset's own. The regular path puts the required
 * segments into the asset model and passes the asset's content segments separately.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import app.asset.AssetSelector
import app.asset.LinearChannelEvent
import app.asset.SingleLiveEvent
import app.channel.events.AssetId
import assets.AssetUtils
import app.channel.events.EmptyAssetIdentifier
import app.channel.events.NodeIdRequest
import app.catalog2.LinkedEpisodesMarker
import com.galratec.core.asset.usecase.GetAsset
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.feature.template.ui.models.Template
import config.ConfigsProvider
import kotlinx.coroutines.flow.firstOrNull
import navigation.template.PaywallFixBillingRoute
import result.Result

@Instrumented
internal class OpenUpsellPaywallScreenViaPdp(
    private val fragment: Fragment,
    private val configs: ConfigsProvider,
    private val getAsset: GetAsset,
    private val openPaywallScreen: OpenPaywallScreen,
    private val shouldGoToPaywallUseCase: ShowPaywallRecommendationsUseCase,
) {
    suspend operator fun invoke(
        assetId: AssetId?,
        requiredContentSegments: List<String>?,
        requiredAccountSegments: List<String>?,
    ) {
        val assetId = assetId?.toAssetRequest() ?: return
        // Only the first emission of the flow is read, and any Result other than Success is
        // treated as no asset.
        val asset = getAsset.execute(assetId, false).firstOrNull()?.let { (it as? Result.Success)?.value } ?: return
        if (shouldGoToPaywallUseCase.invoke()) {
            showPaywall(asset, requiredContentSegments)
        } else {
            val assetModel = AssetModelMapper.toAssetModel(asset) ?: return
            // The copy carries the caller's required content and account segment lists into the
            // model, and null lists are kept as null.
            val customAssetPlanModel = assetModel.copy(
                requiredContentSegments = requiredContentSegments,
                requiredAccountSegments = requiredAccountSegments,
            )
            val contentSegments = AssetUtils.contentSegmentsOf(asset).orEmpty()
            openPaywallScreen.openPaywallScreen(params = customAssetPlanModel, segments = contentSegments)
        }
    }

    /**
     * The service key is read from the paywall configuration each time this runs.
     */
    private fun showPaywall(asset: LinkedEpisodesMarker, requiredContentSegments: List<String>?) {
        fragment.findNavController().navigate(
            PaywallFixBillingRoute(
                deepLinkNavigation = DeeplinkNavigation.None,
                fallbackTemplate = Template.Paywall,
                contentSegments = requiredContentSegments ?: AssetUtils.contentSegmentsOf(asset),
                serviceKey = configs.get().appConfiguration.paywall.serviceKey,
            ),
        )
    }

    /**
     * Each identifier kind picks its own selector. For example, a content id selects by content id
     * and a channel asset id selects a series asset.
     */
    private fun AssetId.toAssetRequest() = when (this) {
        is AssetId.ContentAssetId -> AssetSelector.AssetByProviderVariantId(this)
        is AssetId.ContentId -> AssetSelector.AssetByContentId(this)
        is AssetId.ChannelAssetId -> AssetSelector.SeriesAsset(this)
        is NodeIdRequest -> SingleLiveEvent(this)
        is EmptyAssetIdentifier -> LinearChannelEvent(this)
    }
}
