/*
 * Looks up a cached tile by id and opens an upsell screen for it, passing along the caller's
 * required content and account segments. The lookup and mapping run on the default dispatcher. The
 * launch step runs on the io dispatcher. In sandbox mode it opens a web purchase URL through an
 * ACTION_VIEW intent. Otherwise it navigates in-app to either a paywall route or an IxviRix route,
 * depending on a use case. A failed lookup is logged as an error, a missing tile is logged as
 * info, and neither one navigates.
 */
package com.galratec.navigation.ui.navigator.dorvenia

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.bootstrap.navigateTo
import app.catalog.model.Content
import app.catalog.model.contentSegments
import app.ixvirix.IxviRixRoute
import app.provider.Provider2
import app.report.ErrorReport
import com.galratec.navigation.ui.navigator.common.TileAssetMapper
import com.galratec.navigation.ui.navigator.findNavController
import com.selnelix.domain.common.ContentType
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.billing.usecase.ShowPaywallRecommendationsUseCase
import com.dortano.feature.browse.BrowseException
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.template.ui.models.Template
import common.result.Result
import config.WebPurchaseConfig
import kotlinx.coroutines.withContext
import logging.Log2
import navigation.template.PaywallFixBillingRoute
import upsell.ixvirix.UpsellIxviRixIntentParams

/**
 * The fragment is used both to start the external activity and to find the nav controller for
 * in-app navigation.
 */
class OpenPaywallScreenViaDorveNia(
    private val dispatcherProvider: DispatcherProvider,
    private val getCachedTileUseCase: GetItemUseCase,
    private val shouldGoToPaywallUseCase: ShowPaywallRecommendationsUseCase,
    private val configs: Provider2,
    private val fragment: Fragment,
    private val billingPartnerDataProvider: WebPurchaseConfig,
) {

    suspend operator fun invoke(
        tileId: String,
        requiredContentSegments: List<String>,
        requiredAccountSegments: List<String>
    ) {
        withContext(dispatcherProvider.default()) {
            val tile = when (
                val result = getCachedTileUseCase.execute(
                    GetItemUseCase.Params(tileId = tileId, context = null)
                )
            ) {
                // A null result from the use case is treated like a missing tile, so it ends in
                // the info log below rather than the error path.
                null -> null
                is Result.Success -> result.value
                is Result.Failure -> {
                    Log2.error(ErrorReport(), BrowseException(result.error), "Browse") { missingTileMessage() }
                    // Returns from the whole withContext block, so a failed lookup never reaches
                    // mapping or navigation.
                    return@withContext
                }
            }
            when {
                tile == null -> {
                    Log2.info(ErrorReport(), tag = "Browse") { tileNotFoundMessage(tileId = tileId) }
                }
                else -> {
                    // If the mapper returns null for this tile, run is skipped and the call ends
                    // with no log and no navigation.
                    TileAssetMapper.toNavigationAsset(tile)?.run {

                        // Overwrites both segment lists with the caller's values, while every
                        // other field keeps what the mapper derived from the tile.
                        val updatedIntentParams =
                            this.copy(
                                requiredContentSegments = requiredContentSegments,
                                requiredAccountSegments = requiredAccountSegments
                            )

                        // The tile's own segments travel separately and are used only by the
                        // paywall route.
                        val updatedSegments = tile.contentSegments()

                        openPaywallScreen(updatedIntentParams, updatedSegments)
                    }
                }
            }
        }
    }

    private suspend fun openPaywallScreen(
        upsellIxviRixIntentParams: UpsellIxviRixIntentParams,
        assetContentSegments: List<String>
    ) {
        withContext(dispatcherProvider.io()) {
            if (billingPartnerDataProvider.isSandboxMode()) {
                // The URL is built from the caller's required content segments, not from the
                // tile's segments.
                val webPurchaseUrl = billingPartnerDataProvider.getWebPurchaseUrl(
                    upsellIxviRixIntentParams.requiredContentSegments
                )
                fragment.startActivity(
                    Intent(Intent.ACTION_VIEW, webPurchaseUrl?.let { Uri.parse(it) })
                )
            } else {
                navigateTo(
                    fragment.findNavController(),
                    buildPaywallParams(upsellIxviRixIntentParams, assetContentSegments)
                )
            }
        }
    }

    /**
     * Returns Any because the two possible destinations are unrelated route types, and navigateTo
     * receives either one.
     */
    private fun buildPaywallParams(
        upsellIxviRixIntentParams: UpsellIxviRixIntentParams,
        assetContentSegments: List<String>
    ): Any {
        return if (shouldGoToPaywallUseCase.invoke()) {
            // Ignores the intent params entirely: only the tile's segments and the paywall id from
            // the browse growth config are passed.
            PaywallFixBillingRoute(
                navigation = DeeplinkNavigation.None,
                template = Template.Paywall,
                contentSegments = assetContentSegments,
                growthId = configs.get().growthProviders.getBrowse().paywallId(),
            )
        } else {
            // Copies the intent params field by field and marks the journey as an upsell. A null
            // programType becomes TYPE_UNKNOWN.
            IxviRixRoute(
                isUpsellJourney = true,
                requiredAccountSegments = upsellIxviRixIntentParams.requiredAccountSegments,
                requiredContentSegments = upsellIxviRixIntentParams.requiredContentSegments,
                badging = upsellIxviRixIntentParams.badging,
                channel = upsellIxviRixIntentParams.channel,
                contentId = upsellIxviRixIntentParams.contentId,
                genreList = upsellIxviRixIntentParams.genreList,
                genre = upsellIxviRixIntentParams.genre,
                rail = upsellIxviRixIntentParams.rail,
                railId = upsellIxviRixIntentParams.railId,
                showTitle = upsellIxviRixIntentParams.showTitle,
                unboundId = upsellIxviRixIntentParams.unboundId,
                videoTitle = upsellIxviRixIntentParams.videoTitle,
                upsellAssetContentType = upsellIxviRixIntentParams.programType ?: ContentType.TYPE_UNKNOWN,
            )
        }
    }

    private fun missingTileMessage() = "Couldn't fetch cached tile"
    /**
     * The id is wrapped in Content.Id before being interpolated, so the message shows that type's
     * string form rather than the raw string.
     */
    private fun tileNotFoundMessage(tileId: String) =
        "Tile (${Content.Id(tileId)}) does not exist while trying to open paywall."
}
