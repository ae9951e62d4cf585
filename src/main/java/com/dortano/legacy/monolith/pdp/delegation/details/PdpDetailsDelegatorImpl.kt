/*
 * Loads the detail page's asset for the id resolved from the page arguments and folds each result
 * into the shared page state. refreshWatchNow resolves the id, cancels any earlier load and starts
 * fetchAssetDetails, which collects a flow of results. Each success whose asset type matches the
 * requested id goes to handleAssetDetailsSuccess. Mismatches and failures go to
 * handleAssetDetailsError, which ends in clearLoadingState. The job field keeps one collection
 * running at a time, and state.pdpState is the flow all these methods update.
 */
package com.dortano.legacy.monolith.pdp.delegation.details

import app.channel.events.ActionError
import app.channel.events.AssetId
import com.galratec.eventhub.EventHub
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.common.AsyncTransformer
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.tracing.TraceEvent
import com.dortano.core.tracing.Tracer
import com.dortano.legacy.collectionadapter.usecase.GetItemBasicDetailsUseCase
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.collections.ItemComparator
import com.dortano.legacy.monolith.pdp.delegation.collections.episodes.GetCollectionData
import com.dortano.legacy.monolith.pdp.delegation.corevideo.PdpVideoPlayback
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.TrailerStateUpdater
import com.dortano.legacy.monolith.pdp.delegation.details.actions.DetailsAction
import com.dortano.legacy.monolith.pdp.delegation.details.actions.PdpActionResolver
import com.dortano.legacy.monolith.pdp.delegation.details.actions.PdpErrorHandler
import com.dortano.legacy.monolith.pdp.delegation.details.actions.ShowErrorNotification
import com.dortano.legacy.monolith.pdp.viewmodel.FullViewModelState
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.legacy.watchnow.provider.WatchNowProvider
import com.dortano.ui.core.asEvent
import pdp.series.Series
import app.hero.HeroMetadata
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Log
import javax.inject.Provider
import app.report.ErrorReport
import pdp.analytics.PdpStatusListener
import pdp.analytics.TrackPdpAnalyticsLocation
import app.pdp5.PdpRefreshFailed
import app.pdp2.PdpStateDelegation
import app.pdp2.isEligibleForDetails
import app.pdp2.matchesAssetType
import common.result.Result
import tracking2.TrackingController
import pdp.watchnow.PdpAssetPredicate

/**
 * The first fourteen constructor parameters are collaborators, while the last four (page args,
 * state, trailer delegate and scope) are the ones Factory2 takes per page.
 */
internal class PdpDetailsDelegatorImpl(
    private val getPdpAssetUiModelsUseCase: GetItemBasicDetailsUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val getPdpAssetId: PdpActionResolver,
    private val itemBasicDetailsToHeroMetadataMapper: AsyncTransformer<ItemBasicDetails, HeroMetadata>,
    private val showOfflineNotification: Provider<PdpErrorHandler>,
    private val showErrorNotification: Provider<ShowErrorNotification>,
    private val getCollectionData: GetCollectionData,
    private val trackPdpAnalyticsLocation: TrackPdpAnalyticsLocation,
    private val stopTrackingCollectionsLoad: PdpStatusListener,
    private val updateCtaButtonsState: DetailsAction,
    private val showWatchNowButton: PdpAssetPredicate,
    private val updateTrailerStateWithBackgroundImage: TrailerStateUpdater,
    private val isSameAssetAction: ItemComparator,
    private val eventHub: EventHub,
    private val pdpArgs: PdpContent,
    private val state: PdpStateDelegation,
    private val trailerDelegator: PdpVideoPlayback,
    private val viewModelScope: CoroutineScope,
) : PdpWatchNowDelegate {

    /**
     * Holds the collection started by the latest refresh that resolved an id, so the next refresh
     * can cancel it before starting another.
     */
    private var job: Job? = null

    /**
     * Comparison is left entirely to isSameProviderVariant, including how a null argument is
     * treated.
     */
    override fun isSameAsset(asset1: ItemBasicDetails?, asset2: ItemBasicDetails?) = isSameAssetAction.isSameProviderVariant(asset1, asset2)

    override fun refreshWatchNow(
        isEntitlementRefresh: Boolean,
        watchNowProvider: WatchNowProvider,
        resolveWatchNow: suspend (ItemBasicDetails) -> Unit,
        retryFetchAsset: (Boolean) -> Unit,
    ) {
        // Launched in viewModelScope on the main dispatcher, so the whole load is cancelled along
        // with that scope.
        viewModelScope.launch(dispatcherProvider.main()) {
            val assetId = getPdpAssetId.resolve(pdpArgs)
            if (assetId != null) {
                // Cancelling first stops a slower earlier flow from emitting after the new one and
                // overwriting its state.
                job?.cancel()
                // This launch uses the outer coroutine as its scope, so the fetch runs as a child
                // of it; cancelling job stops only this child.
                job = launch(dispatcherProvider.main()) {
                    fetchAssetDetails(assetId, isEntitlementRefresh, watchNowProvider, resolveWatchNow, retryFetchAsset)
                }
            } else {
                // With no id, the offline handler gets the state and a retry that calls
                // retryFetchAsset with the same refresh flag, and the page is then marked as an
                // error.
                showOfflineNotification.get().handle(state) { retryFetchAsset(isEntitlementRefresh) }
                clearLoadingState()
            }
        }
    }

    private suspend fun fetchAssetDetails(
        assetId: AssetId,
        isEntitlementRefresh: Boolean,
        watchNowProvider: WatchNowProvider,
        resolveWatchNow: suspend (ItemBasicDetails) -> Unit,
        retryFetchAsset: (Boolean) -> Unit,
    ) {
        // The loading flag is set before collecting, and only the success or error path clears it.
        state.pdpState.update {
            it.copy(
                isLoadingFullData = true,
            )
        }
        // collect suspends while the flow keeps emitting, so one refresh can update pdpState
        // several times; distinctUntilChanged drops consecutive equal results.
        getPdpAssetUiModelsUseCase(GetItemBasicDetailsUseCase.Params(assetId))
            .distinctUntilChanged()
            .collect { assetDetailsResult ->
                Tracer.start(TraceEvent.PdpLoadEvent.FetchUiAsset)
                when (assetDetailsResult) {
                    is Result.Success -> {
                        val assetDetails = assetDetailsResult.value

                        // A result whose type does not match the requested id is treated as an
                        // error, wrapped as an ExceptionError that names the item's asset type.
                        if (assetDetails.matchesAssetType(assetId)) {
                            handleAssetDetailsSuccess(
                                assetDetails,
                                isEntitlementRefresh,
                                watchNowProvider,
                                resolveWatchNow,
                            )
                        } else {
                            handleAssetDetailsError(ActionError.ExceptionError(RuntimeException("Unsupported asset type: ${assetDetails.itemAssetType}"))) {
                                retryFetchAsset(
                                    isEntitlementRefresh,
                                )
                            }
                        }
                    }

                    is Result.Failure ->
                        handleAssetDetailsError(assetDetailsResult.error) { retryFetchAsset(isEntitlementRefresh) }
                }
            }
    }

    /**
     * The order of steps is: log, publish PdpRefreshFailed, show a notification offering the
     * retry, mark the state as Error, then report collections tracking as Failed.
     */
    private suspend fun handleAssetDetailsError(
        error: ActionError,
        retryAction: () -> Unit,
    ) {
        Log.error(ErrorReport(), throwable = error, tag = "PDP") { "Error retrieving asset for PDP." }
        eventHub.publish(PdpRefreshFailed)
        showErrorNotification.get().show(error, retryAction)
        clearLoadingState()
        stopTrackingCollectionsLoad.onStatusChanged(TrackingController.TrackingStatus.Failed)
    }

    private suspend fun handleAssetDetailsSuccess(
        assetDetails: ItemBasicDetails,
        isEntitlementRefresh: Boolean,
        watchNowProvider: WatchNowProvider,
        resolveWatchNow: suspend (ItemBasicDetails) -> Unit,
    ) {
        trackPdpAnalyticsLocation.trackTabSelected(assetDetails)
        // resolveWatchNow runs only when the page's initial details are not eligible for details,
        // and it is awaited before anything else continues.
        if (!pdpArgs.itemBasicDetails.isEligibleForDetails) {
            resolveWatchNow(assetDetails)
        }

        if (assetDetails is Series) {
            watchNowProvider.determineWatchNowFromSeries(assetDetails)
        }

        // Collection data is computed once and reused both in the state update and in the CTA
        // update below.
        val collectionData = getCollectionData(
            assetDetails = assetDetails,
            isEntitlementRefresh = isEntitlementRefresh,
            state = state,
            pdpArgs = pdpArgs,
        )

        // Only non-series assets mark collections tracking Finished here, so series never reach
        // Finished in this method.
        if (assetDetails !is Series) {
            stopTrackingCollectionsLoad.onStatusChanged(TrackingController.TrackingStatus.Finished)
        }

        trailerDelegator.loadAsset(assetDetails)

        val shouldShowWatchNow = showWatchNowButton.isAvailableForPdpType(assetDetails, pdpArgs.pdpType)

        // MutableStateFlow.update retries its lambda if the value changed concurrently, so the
        // mapper and trailer updater inside may run more than once.
        state.pdpState.update { before ->
            val previousAsset = before.asset?.peekContent() as? Series
            // peekContent reads the previous asset without consuming the event. The season is null
            // when that asset is not a Series or has no seasons.
            val previousSeason = previousAsset?.seasons?.firstOrNull()

            // Keeps the episodes already loaded for the previously shown first season
            val assetToSet =
                when {
                    // For example, if the previous first season S1 has ten episodes and the new
                    // seasons are S1 (with no episodes) and S2, the result is the old S1 with its
                    // ten episodes plus the new S2. Only the previous first season is kept, and
                    // null seasons stay null.
                    assetDetails is Series && previousSeason?.episodes.isNotNullOrEmpty() -> assetDetails
                        .copy(seasons = assetDetails.seasons?.map { season ->
                            if (season.identifier == previousSeason?.identifier && previousSeason != null) {
                                previousSeason
                            } else {
                                season
                            }
                            }?.let { ArrayList(it) },
                        )

                    else -> assetDetails
                }

            // Hero metadata and trailer state come from the fresh details, not from assetToSet
            // with its merged season.
            val heroMetadata = itemBasicDetailsToHeroMetadataMapper.transform(assetDetails)
            val trailerState = updateTrailerStateWithBackgroundImage(assetDetails, before.trailerState)
            // Success fields are written in one copy, so observers never see the page initialized
            // with a stale asset.
            before.copy(
                initialized = true,
                asset = assetToSet.asEvent(),
                dataState = FullViewModelState,
                isLoadingFullData = false,
                heroMetadata = heroMetadata,
                collectionsData = collectionData,
                shouldShowWatchNowButton = shouldShowWatchNow,
                trailerState = trailerState,
            )
        }
        // CTA buttons are updated after the state write, using the same collection data and
        // watch-now flag.
        updateCtaButtonsState.applyDetails(
            asset = assetDetails,
            collectionsData = collectionData,
            shouldShowWatchNowButton = shouldShowWatchNow,
            state = state,
        )
    }

    /**
     * Used both when no id resolves and when a fetch fails. It marks the page initialized in the
     * Error data state, stops loading, and leaves the asset and other fields as they were.
     */
    private suspend fun clearLoadingState() = state.pdpState.update {
        it.copy(
            initialized = true,
            dataState = PdpState.DataState.Error,
            isLoadingFullData = false,
        )
    }

    /**
     * Builds an instance from the four values that vary per page.
     */
    interface Factory2 {
        fun create(
            pdpArgs: PdpContent,
            state: PdpStateDelegation,
            trailerDelegator: PdpVideoPlayback,
            viewModelScope: CoroutineScope,
        ): PdpDetailsDelegatorImpl
    }
}
