/*
 * Turns cast session updates into navigation: it opens collection, group or product detail screens
 * and can open the cast drawer menu on its own. bindLifecycle collects the session flow in the
 * owner's lifecycle scope and drops emissions whose session has ended. Each remaining emission may
 * carry asset-detail data and an immersive idle state, and they are handled in that order.
 * Collection and group routes go through the fragment's NavController on the main dispatcher. Any
 * other asset type becomes a CollectionAssetUiModel, and the product detail activity opens after
 * the drawer closes.
 */
package com.galratec.navigation.ui.navigator

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import feature.downloads.usecase.ObserveCastSessionUseCase
import com.galratec.navigation.ui.navigator.common.OpenPdpActivity
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.ContentType
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import app.cast.model.GoToAssetDetailsData
import app.cast.model.ImmersiveIdleScreenState
import drawermenuapi.ChromecastDrawerMenuHandler
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import collectiondetail.CollectionDetailRoute
import app.groupdetail.GroupDetailRoute
import app.analytics.event.PlainEventBase
import app.playback.actions.LifecycleBinder
import app.playback.actions.ProviderSeriesIdAction
import app.playback.actions.RetryAction
import app.playback.actions.StopAction

/**
 * The fragment must have a NavController when collection or group requests arrive, because
 * findNavController throws otherwise.
 */
@Instrumented
internal class ChromecastNavigationImpl(
    private val getSeriesEndpointUseCase: ProviderSeriesIdAction,
    private val observeCastSessionUseCase: ObserveCastSessionUseCase,
    private val analytics: AnalyticsListener,
    private val dispatcherProvider: DispatcherProvider,
    private val setImmersiveDrawerShownUseCase: RetryAction,
    private val clearGoToAssetDetailsDataUseCase: StopAction,
    private val chromecastDrawerMenuHandler: ChromecastDrawerMenuHandler,
    private val openPdpActivity: OpenPdpActivity,
    private val fragment: Fragment,
) : LifecycleBinder {

    /**
     * Each call launches a separate collector, which is cancelled with the owner's lifecycleScope.
     * flowOn moves the upstream filter and onEach, and so both handlers, onto the default
     * dispatcher.
     */
    override fun bindLifecycle(owner: LifecycleOwner) {
        observeCastSessionUseCase()
            .filter { !it.sessionEnded }
            .onEach { castSessionState ->
                castSessionState.goToAssetDetailsData?.let { goToAssetDetailsData -> handleGoToAssetDetails(goToAssetDetailsData) }

                // Runs only after asset-detail handling has finished, since both are awaited in
                // sequence inside one onEach.
                castSessionState.immersiveIdleScreenState?.let { immersiveIdleScreenState ->
                    handleImmersiveIdleScreenState(immersiveIdleScreenState)
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(owner.lifecycleScope)
    }

    private suspend fun handleGoToAssetDetails(goToAssetDetailsData: GoToAssetDetailsData) {
        // Cleared before dispatch, so the request is used up even when a null nodeId later makes
        // navigation return early.
        clearGoToAssetDetailsDataUseCase.invoke()

        // Compares raw strings: a collection value goes to the collection route, a catalogue link
        // or group goes to the group route, and any other value, unknown ones included, goes to
        // the product detail screen.
        when (goToAssetDetailsData.assetType) {
            ContentType.TYPE_COLLECTION.value -> navigateToCollection(goToAssetDetailsData)
            ContentType.TYPE_CATALOGUE_LINK.value, ContentType.TYPE_CATALOGUE_GROUP.value -> {
                navigateToGroup(goToAssetDetailsData)
            }
            else -> handlePdpNavigation(goToAssetDetailsData)
        }
    }

    private suspend fun handleImmersiveIdleScreenState(immersiveIdleScreenState: ImmersiveIdleScreenState) {
        // Both flags must be true. For example, shouldShowButton true with
        // shouldAutoShowDrawerOnEvent false does nothing.
        val showDrawer = immersiveIdleScreenState.shouldShowButton && immersiveIdleScreenState.shouldAutoShowDrawerOnEvent
        if (showDrawer) {
            // Opening the drawer and recording it as shown run on io; the analytics event is sent
            // only after both have returned.
            withContext(dispatcherProvider.io()) {
                chromecastDrawerMenuHandler.open()
                setImmersiveDrawerShownUseCase.execute()
            }
            analytics.onEvent(PlainEventBase.PlainEventTwo)
        }
    }

    private suspend fun handlePdpNavigation(goToAssetDetailsData: GoToAssetDetailsData) {
        val providerSeriesId = goToAssetDetailsData.providerSeriesId
        // A blank id such as " " is treated like null and skips the endpoint lookup.
        if (providerSeriesId.isNotNullOrBlank()) {
            // The lookup and the call to navigateToPdp run on main, and navigateToPdp then
            // switches to io itself.
            withContext(dispatcherProvider.main()) {
                val endpoint = getSeriesEndpointUseCase.invoke(
                    ProviderSeriesIdAction.Params(
                        providerSeriesId = providerSeriesId
                    )
                )
                navigateToPdp(goToAssetDetailsData, endpoint)
            }
        } else {
            navigateToPdp(goToAssetDetailsData, null)
        }
    }

    private suspend fun navigateToCollection(goToAssetDetailsData: GoToAssetDetailsData) {
        // A missing nodeId silently drops the request, and it has already been cleared.
        val nodeId = goToAssetDetailsData.nodeId ?: return
        withContext(dispatcherProvider.main()) {
            fragment.findNavController().navigate(CollectionDetailRoute(nodeId, null, null, null, false))
        }
    }

    private suspend fun navigateToGroup(goToAssetDetailsData: GoToAssetDetailsData) {
        val nodeId = goToAssetDetailsData.nodeId ?: return
        withContext(dispatcherProvider.main()) {
            // Mirrors the collection route but takes one more trailing argument, which is passed
            // as null.
            fragment.findNavController().navigate(GroupDetailRoute(nodeId, null, null, null, false, null))
        }
    }

    private suspend fun navigateToPdp(goToAssetDetailsData: GoToAssetDetailsData, pdpEndpoint: String?) {
        val pdpUiModel = buildPdpUiModel(goToAssetDetailsData, pdpEndpoint)
        System.out.print(pdpUiModel)
        // Closes the drawer before opening the activity, both on the io dispatcher.
        withContext(dispatcherProvider.io()) {
            chromecastDrawerMenuHandler.close()
            openPdpActivity.invoke(pdpUiModel, null)
        }
    }

    private fun buildPdpUiModel(
        goToAssetDetailsData: GoToAssetDetailsData,
        pdpEndpoint: String?
    ): CollectionAssetUiModel {
        val endpoint = goToAssetDetailsData.endpoint
        val providerSeriesId = goToAssetDetailsData.providerSeriesId
        val providerVariantId = goToAssetDetailsData.providerVariantId
        val serviceKey = goToAssetDetailsData.serviceKey
        // A null nodeId becomes an empty string, because the model takes a non-null value.
        val nodeId = goToAssetDetailsData.nodeId ?: ""
        val contentType = ContentType.fromString(goToAssetDetailsData.assetType)
        // With no resolved endpoint, pdpEndpoint is an empty string; the raw endpoint field is
        // passed on unchanged.
        val pdpServiceKey = pdpEndpoint ?: ""

        return CollectionAssetUiModel(
            providerSeriesId = providerSeriesId,
            endpoint = endpoint,
            isSelected = false,
            nodeId = nodeId,
            pdpEndpoint = pdpServiceKey,
            providerVariantId = providerVariantId,
            seriesUuid = null,
            serviceKey = serviceKey,
            type = contentType,
        )
    }
}
