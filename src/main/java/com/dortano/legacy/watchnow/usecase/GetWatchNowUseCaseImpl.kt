/*
 * Picks how to produce a WatchNow stream from the asset's type. Series-like assets become a
 * SeriesBundle with privacy applied, then drive a continue-watching observation that
 * EpisodeWatchNowCollector turns into values. Browse items get a single value from the EPG
 * provider. Every other asset goes through a continue-watching observation handled by
 * ProgrammeWatchNowCollector. The collectors call back into this instance's internal providers and
 * mergeContinueWatching. Every stream is a cold channelFlow, so nothing is observed until a caller
 * collects it.
 */
package com.dortano.legacy.watchnow.usecase

import app.content.type.isBrowseItem
import app.content.type.isCatalogueSeries
import app.content.type.isSeries
import app.content.type.isSeriesItem
import app.content.type.isSupportedType
import app.playback2.SeriesBundle
import app.playback2.WatchNow
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import com.dortano.legacy.collectionadapter.usecase.ObserveAssetFromContinueWatchingUseCase
import com.dortano.legacy.watchnow.provider.WatchNowForEpgProvider
import com.dortano.legacy.watchnow.provider.WatchNowForProgrammeProvider
import com.dortano.legacy.watchnow.provider.WatchNowForSeriesProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import logging.Log2
import pdp.series.Series
import pdp.series.SeriesItem

@Instrumented
internal class GetWatchNowUseCaseImpl(
    private val addPrivacyRestrictionAndCampaignToAssetUseCase: AssetPrivacyUseCase,
    private val observeAssetFromContinueWatchingUiModelsUseCase: ObserveAssetFromContinueWatchingUseCase,
    internal val watchNowForSeriesProvider: WatchNowForSeriesProvider,
    internal val watchNowForProgrammeProvider: WatchNowForProgrammeProvider,
    private val watchNowForEpgProvider: WatchNowForEpgProvider,
) : GetWatchNowUseCase {
    /**
     * The checks run top to bottom and the first match wins. An asset that passes both
     * isCatalogueSeries and isSeries is therefore cast to CollectionAssetUiModel. Each cast relies
     * on its check implying that class; if it does not, the cast throws ClassCastException.
     */
    @Suppress("ComplexMethod")
    override fun invoke(params: GetWatchNowUseCase.Params): Flow<WatchNow> {
        val asset = params.asset
        return when {
            asset.isCatalogueSeries() -> getWatchNowForEpisode(
                seriesBundle = (asset as CollectionAssetUiModel).toSeriesBundle()
            )

            asset.isSeries() -> getWatchNowForEpisode(
                seriesBundle = (asset as Series).toSeriesBundle()
            )

            asset.isSeriesItem() -> getWatchNowForEpisode(
                seriesBundle = (asset as SeriesItem).toSeriesBundle()
            )

            // Browse items skip continue watching entirely and use the EPG provider.
            asset.isBrowseItem() -> getWatchNowForEpg(
                asset = params.asset
            )

            else -> getWatchNowForProgrammeOrSle(
                asset = params.asset
            )
        }
    }

    /**
     * Passes the item with two null extra arguments. The returned ItemBasicDetails is the asset
     * that every SeriesBundle, and every merged continue-watching asset, carries.
     */
    private fun ItemBasicDetails.applyPrivacy(): ItemBasicDetails {
        return addPrivacyRestrictionAndCampaignToAssetUseCase(
            params = AssetPrivacyUseCase.Params(
                this,
                null,
                null,
            ),
        )
    }

    /**
     * Missing series content segments become an empty list. The Series variant below passes its
     * segments through unchanged.
     */
    private fun CollectionAssetUiModel.toSeriesBundle(): SeriesBundle {
        return SeriesBundle(
            asset = this.applyPrivacy(),
            contentSegments = seriesContentSegments.orEmpty(),
            smartCallToAction = smartCallToAction
        )
    }

    private fun Series.toSeriesBundle(): SeriesBundle {
        return SeriesBundle(
            asset = this.applyPrivacy(),
            contentSegments = contentSegments,
            smartCallToAction = smartCallToAction
        )
    }

    private fun SeriesItem.toSeriesBundle(): SeriesBundle {
        return SeriesBundle(
            asset = this.applyPrivacy(),
            contentSegments = contentSegments.orEmpty(),
            smartCallToAction = smartCallToAction
        )
    }

    /**
     * Sends one value and then the block ends, which completes the flow after a single emission.
     */
    private fun getWatchNowForEpg(asset: ItemBasicDetails): Flow<WatchNow> {
        return channelFlow {
            val watchNow = watchNowForEpgProvider.getWatchNowForEpg(asset)
            send(watchNow)
        }
    }

    private fun getWatchNowForEpisode(
        seriesBundle: SeriesBundle
    ): Flow<WatchNow> {
        // channelFlow runs this block again for every collector, so each collection starts its own
        // observation and logs once.
        return channelFlow {
            Log2.debug(
                tag = TAG,
                message = { "Observing ContinueWatching for Series" }
            )

            // The identifiers come from the privacy-adjusted asset in the bundle.
            // distinctUntilChanged drops consecutive equal results, so repeated identical states
            // do not produce duplicate WatchNow values. collect suspends as long as the upstream
            // keeps emitting, which keeps the channel open.
            observeAssetFromContinueWatchingUiModelsUseCase(
                ObserveAssetFromContinueWatchingUseCase.Params(
                    providerSeriesId = seriesBundle.asset.providerSeriesIdIfAvailable,
                    id = seriesBundle.asset.id(),
                    isTvSeries = seriesBundle.asset.isSupportedType()
                )
            ).distinctUntilChanged().collect(
                EpisodeWatchNowCollector(
                    useCase = this@GetWatchNowUseCaseImpl,
                    seriesBundle = seriesBundle,
                    collector = this
                )
            )
        }
    }

    private fun getWatchNowForProgrammeOrSle(
        asset: ItemBasicDetails
    ): Flow<WatchNow> {
        return channelFlow {
            Log2.debug(
                tag = TAG,
                message = { "Observing ContinueWatching for Programme or SLE" }
            )

            // This is the same observation as the series path, but it is keyed on the asset as
            // given, without applying privacy first.
            observeAssetFromContinueWatchingUiModelsUseCase(
                ObserveAssetFromContinueWatchingUseCase.Params(
                    providerSeriesId = asset.providerSeriesIdIfAvailable,
                    id = asset.id(),
                    isTvSeries = asset.isSupportedType()
                )
            ).distinctUntilChanged().collect(
                ProgrammeWatchNowCollector(
                    useCase = this@GetWatchNowUseCaseImpl,
                    asset = asset,
                    collector = this
                )
            )
        }
    }

    /**
     * With a null continue-watching asset, the bundle comes back with its original asset.
     * Otherwise the privacy-adjusted continue-watching asset replaces it, and copy keeps the
     * content segments and call to action.
     */
    internal fun mergeContinueWatching(
        seriesBundle: SeriesBundle,
        continueWatchingAsset: CollectionAssetUiModel?
    ): SeriesBundle {
        val updatedAsset: ItemBasicDetails = continueWatchingAsset?.applyPrivacy()
            ?: seriesBundle.asset
        return seriesBundle.copy(asset = updatedAsset)
    }

    companion object {
        private const val TAG = "WatchNow"
    }
}
