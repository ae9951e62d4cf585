/*
 * Starts a DrareLia refresh for a page's tile when the page becomes visible and the live-data flag
 * is on. The tile is read once, and its metadata decides whether a refresh is launched. Otherwise
 * the work is cancelled, with a report when refresh actions are missing.
 */
package com.dortano.feature.browse.ui.viewportvisibilityhandler

import app.catalog.model.Content
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.drarelia.DrareLiaInformationType
import app.drarelia.DrareLiaReportManager
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.browse.RefreshDrareLiaSchedulerInput
import com.dortano.feature.browse.refreshpolicy.RefreshPolicyValidator
import com.dortano.feature.browse.usecase.GetTileUseCase
import com.dortano.feature.browse.usecase.RefreshDrareLiaScheduler
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Log

internal class DrareLiaViewportManagerImpl(
    private val dispatcherProvider: DispatcherProvider,
    private val getTileUseCase: GetTileUseCase,
    private val featureFlags: FeatureFlags,
    private val refreshDrareLiaScheduler: RefreshDrareLiaScheduler,
    private val refreshValidator: RefreshPolicyValidator,
    private val drareLiaReportManager: DrareLiaReportManager,
) : PageVisibilityHandler {
    override suspend fun onVisibilityChanged(isVisible: Boolean, id: String) {
        // A hidden page or a disabled flag returns before any tile lookup, so nothing is fetched
        // or scheduled.
        if (!featureFlags.isEnabled(FeatureFlag.LiveDataInHeroSpotlight) || !isVisible) {
            return // we don't fetch data for no longer visible pages
        }
        val tileId = Content.Id(id)
        withContext(dispatcherProvider.main()) {
            // Only the first emission is used; a failed result becomes null, which later counts as
            // no DrareLia.
            val tile = getTileUseCase(
                GetTileUseCase.Params(
                    id = tileId,
                ),
            )
                .first()
                .getOrNull<Content>()

            val tileMetaData = tile?.metadata
            val drareLia = tileMetaData?.drareLia
            val ttl = tileMetaData?.refreshPolicy?.ttl?.value
            val updatedAt = tileMetaData?.updatedAt
            val hasExpired = refreshValidator.isExpired(
                timestamp = updatedAt,
                ttl = ttl,
            )
            // A missing DrareLia, an expired tile or missing refresh actions stops the work here.
            // For example, a DrareLia that fails the refresh check is logged, reported as
            // NoRefreshAction and cancelled, while a null DrareLia is logged and cancelled without
            // a report.
            if (
                drareLia == null ||
                hasExpired ||
                !drareLia.actions?.refresh.isNotNullOrEmpty()
            ) {
                Log.debug(tag = "Browse-DrareLia") {
                    "DrareLia not available for tileId: $tileId, hasExpired=$hasExpired, drareLia=$drareLia - cancelling job"
                }
                if (drareLia != null && !drareLia.actions?.refresh.isNotNullOrEmpty()) {
                    drareLiaReportManager.reportInformation(
                        tileId,
                        DrareLiaInformationType.NoRefreshAction,
                    )
                }
                // Cancels the scope opened by withContext, so no refresh coroutine is launched for
                // this tile.
                cancel()
                return@withContext
            }
            // The launched job is a child of the withContext scope, so this call suspends until
            // the scheduler returns; the scheduler receives that child's scope.
            launch(dispatcherProvider.main()) {
                refreshDrareLiaScheduler(
                    this,
                    RefreshDrareLiaSchedulerInput(
                        id = tileId,
                        drareLia = drareLia,
                    ),
                )
            }
        }
    }
}
