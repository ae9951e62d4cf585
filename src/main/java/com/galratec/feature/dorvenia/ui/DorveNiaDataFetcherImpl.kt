/*
 * Turns cached catalog content into DorveNiaUiModel values, either for one tile or for every tile
 * of a rail. fetchTile reads one item once and maps it. fetchTiles chooses a rail source through
 * getRailWithRenderHint and maps each emission of that flow. Both paths pass toUiRail the same
 * inputs: content metadata and region from app config, the 4K feature flag, the account UHD check,
 * and a callback that reports CTA set errors with the Pdp context. Failed lookups and unusable
 * rails come out as null rather than as thrown errors.
 */
package com.galratec.feature.dorvenia.ui

import app.catalog.model.CollectionRail
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.RailWithRenderHint
import com.dortano.core.lazyload.LazyItem
import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.filter
import com.dortano.core.lazyload.mapLoaded
import com.dortano.feature.account.usecase.AccountSegmentFlagUseCase
import com.dortano.feature.browse.usecase.GetCachedRailFlowUseCase
import com.dortano.feature.browse.usecase.GetCachedRailWithRenderHintsFromPage
import com.dortano.feature.browse.usecase.GetItemUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import configs.AppConfigProvider
import ctaset.CtaSetContext
import features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import mapper.toUiRail
import rail.UiRail
import result.Result

/**
 * Holds no mutable state of its own, so every call reads config, flags and account status fresh
 * from the injected collaborators.
 */
class DorveNiaDataFetcherImpl(
    private val getCachedTileUseCase: GetItemUseCase,
    private val featureFlags: FeatureFlags,
    private val configs: AppConfigProvider,
    private val checkAccountSegmentUHDUseCase: AccountSegmentFlagUseCase,
    private val ctaSetReportManager: CtaSetErrorListener,
    private val getCachedRailWithRenderHintsFromPage: GetCachedRailWithRenderHintsFromPage,
    private val getCachedRailFlowUseCase: GetCachedRailFlowUseCase,
) : DorveNiaTileSource {

    /**
     * Maps a tile with no rail id and no render hint. Inside reportAction, tileId is the
     * callback's own parameter, which shadows the function argument.
     */
    override suspend fun fetchTile(tileId: String, isCtaSetRenderHintReportEnabled: Boolean): DorveNiaUiModel? {
        // The use case result is nullable, and a null result ends the call with null before any
        // mapping happens.
        val result = getCachedTileUseCase.execute(GetItemUseCase.Params(Content.Id(tileId)))
            ?: return null
        // The error inside a Failure is dropped, so callers get the same null for a missing tile
        // and a failed lookup.
        val tile = when (result) {
            is Result.Success -> result.value
            is Result.Failure -> null
        } ?: return null
        // Config is read once here and supplies both the metadata and the region code.
        val config = configs.get()
        return toUiRail(
            content = tile,
            railId = null,
            isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
            railRenderHint = null,
            metadata = config.contentMetadata,
            region = config.region.code,
            support4K = featureFlags.isEnabled(FeatureFlag.Support4K),
            isAccountUhd = checkAccountSegmentUHDUseCase.execute(),
            reportAction = { tileId, ctaSetError ->
                ctaSetReportManager.report(tileId, ctaSetError, CtaSetContext.Pdp)
            },
        )
    }

    /**
     * Emits null when the result is a Failure, when the rail is not a CollectionRail, or when no
     * tiles remain after error tiles are removed. Otherwise it emits the filtered list with its
     * items mapped through mapLoaded.
     */
    override suspend fun fetchTiles(
        railId: String,
        pageId: String?,
        isCtaSetRenderHintReportEnabled: Boolean,
    ): Flow<LazyItemList<DorveNiaUiModel>?> {
        // Metadata and region are read when fetchTiles is called, not on each emission, so every
        // later emission of the flow reuses these values.
        val metadata = configs.get().contentMetadata
        val region = configs.get().region.code
        // The 4K flag and the UHD status are likewise fixed for the whole life of the returned
        // flow.
        val support4K = featureFlags.isEnabled(FeatureFlag.Support4K)
        val isAccountUhd = checkAccountSegmentUHDUseCase.execute()
        // With a page id the rail comes with the page's render hint; with none it comes from the
        // bare rail flow and carries no render hint.
        return getRailWithRenderHint(
            pageId = pageId?.let { ContentItem.Id(it) },
            railId = RailDefinition.ContentId.create(railId),
        ).map { result ->
            when (result) {
                is Result.Success -> result.value
                is Result.Failure -> null
            }?.let { origin ->
                (origin.rail as? CollectionRail)?.let { rail ->
                    // Tiles in the error state are dropped before mapping
                    rail.tiles
                        .filter { it !is LazyItem.ErrorItem }
                        .takeIf { !it.isEmpty() }
                        ?.mapLoaded { tile ->
                            toUiRail(
                                content = tile,
                                railId = UiRail.Id(railId),
                                isCtaSetRenderHintReportEnabled = isCtaSetRenderHintReportEnabled,
                                railRenderHint = rail.metadata.renderHint?.value,
                                region = region,
                                metadata = metadata,
                                support4K = support4K,
                                isAccountUhd = isAccountUhd,
                                reportAction = { tileId, ctaSetError ->
                                    ctaSetReportManager.report(tileId, ctaSetError, CtaSetContext.Pdp)
                                },
                            )
                        }
                }
            }
        }
    }

    /**
     * Brings both rail sources to one Result type so fetchTiles can treat them the same way. A
     * Failure from the bare rail flow keeps its original error.
     */
    private fun getRailWithRenderHint(
        pageId: ContentItem.Id?,
        railId: RailDefinition.ContentId,
    ): Flow<Result<RailWithRenderHint, Throwable>> = if (pageId != null) {
        // Only this branch can supply a render hint.
        getCachedRailWithRenderHintsFromPage.invoke(
            GetCachedRailWithRenderHintsFromPage.Params(
                railId = railId,
                pageId = pageId,
            ),
        )
    } else {
        // Without a page the bare rail is wrapped with no render hint
        getCachedRailFlowUseCase.invoke(GetCachedRailFlowUseCase.Params(railId, null))
            .map { result ->
                when (result) {
                    is Result.Success -> Result.Success(RailWithRenderHint(null, result.value))
                    is Result.Failure -> Result.Failure(result.error)
                }
            }
    }
}
