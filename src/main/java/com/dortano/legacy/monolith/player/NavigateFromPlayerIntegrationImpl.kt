/*
 * Listens for navigation requests from the player and turns each one into a NavigationAction for
 * the navigator. execute() starts collecting the observe use case's flow, and a when over the
 * PdpDestination subtypes picks the action. Upsell requests first go through resolveUpsellParams,
 * which picks one of three converters by the item's runtime type. Paywall requests consult the
 * account-segment check to choose between the template screen and the paywall. Nothing is
 * collected until execute() is called.
 */
package com.dortano.legacy.monolith.player

import android.content.Intent
import androidx.activity.ComponentActivity
import app.callback.Callback2
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.selnelix.models.PaywallIntentParams
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAccessUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.extensions.collectWithLifecycle
import app.asset.mapping.CollectionAssetUiModelConverter
import app.asset.mapping.MyTvItemConverter
import app.asset.mapping.SeriesItemConverter
import kotlinx.coroutines.flow.flowOn
import myTv.MyTvItem
import app.pdp.navigation.PdpDestination
import ads.api.AdSource as ObserveNavigationFromPlayerUseCase
import pdp.series.SeriesItem
import upsell.ixvirix.UpsellIxviRixIntentParams

internal class NavigateFromPlayerIntegrationImpl(
    private val activity: ComponentActivity,
    private val dispatcherProvider: DispatcherProvider,
    private val observeNavigationFromPlayerUseCase: ObserveNavigationFromPlayerUseCase,
    private val collectionAssetUiModelToUpsellIxviRixIntentParamsConverter: CollectionAssetUiModelConverter,
    private val myTvItemToUpsellIxviRixIntentParamsConverter: MyTvItemConverter,
    private val seriesItemToUpsellIxviRixIntentParamsConverter: SeriesItemConverter,
    private val navigator: NavigationHandler<NavigationAction>,
    private val checkAccountSegmentNoAccessUseCase: CheckAccountSegmentNoAccessUseCase,
) : Callback2 {
    override fun execute() {
        // flowOn moves only the upstream of the flow to the IO dispatcher; the when block below
        // still runs in the collector's context, which collectWithLifecycle sets up on the
        // activity.
        observeNavigationFromPlayerUseCase()
            .flowOn(dispatcherProvider.io())
            .collectWithLifecycle(activity) { navigatingFromPlayerAction ->
                when (navigatingFromPlayerAction) {
                    is PdpDestination.Pdp -> {
                        // The single-top flag is passed with the asset so an already visible
                        // detail screen can be reused rather than stacked; how the flag is applied
                        // is up to the navigator.
                        navigator.handleNavigation(
                            NavigationAction.OpenPdp(
                                navigatingFromPlayerAction.assetDetail,
                                listOf(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                            )
                        )
                    }

                    is PdpDestination.Upsell -> {
                        // When the item type has no converter, this return leaves only the current
                        // lambda call: nothing is navigated for this emission, and collection goes
                        // on with the next action.
                        val params = resolveUpsellParams(navigatingFromPlayerAction.assetDetail) ?: return@collectWithLifecycle
                        navigator.handleNavigation(NavigationAction.OpenUpsell(params))
                    }

                    is PdpDestination.PaywallTemplate -> {
                        // A true result sends the user to the template screen with no parameters;
                        // false opens the paywall carrying the action's required content segments.
                        if (checkAccountSegmentNoAccessUseCase.execute()) {
                            navigator.handleNavigation(NavigationAction.OpenTemplate)
                        } else {
                            navigator.handleNavigation(
                                NavigationAction.OpenPaywall(
                                    PaywallIntentParams(
                                        navigatingFromPlayerAction.requiredContentSegments
                                    )
                                )
                            )
                        }
                    }

                    is PdpDestination.OpenTemplateConcurrency -> {
                        navigator.handleNavigation(
                            NavigationAction.OpenTemplateConcurrency(
                                navigatingFromPlayerAction.assetDetail,
                                navigatingFromPlayerAction.playbackOrigin
                            )
                        )
                    }

                    is PdpDestination.OpenInfoWebPage -> navigator.handleNavigation(
                        NavigationAction.OpenInfoWebPage(navigatingFromPlayerAction.slug)
                    )
                }
            }
    }

    /**
     * The first matching branch wins. Any ItemBasicDetails that is not a CollectionAssetUiModel,
     * MyTvItem or SeriesItem yields null, which makes the caller skip the upsell navigation.
     */
    private fun resolveUpsellParams(details: ItemBasicDetails): UpsellIxviRixIntentParams? {
        return when (details) {
            is CollectionAssetUiModel -> collectionAssetUiModelToUpsellIxviRixIntentParamsConverter.convert(details)
            is MyTvItem -> myTvItemToUpsellIxviRixIntentParamsConverter.convert(details)
            is SeriesItem -> seriesItemToUpsellIxviRixIntentParamsConverter.convert(details)
            else -> null
        }
    }
}
