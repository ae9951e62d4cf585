/*
 * Turns a nullable list of episodes into UI models, pairing each converted asset with the
 * account's downloads entitlement; a null list yields an empty list.
 */
package com.dortano.legacy.monolith.pdp.delegation.collections.episodes

import app.collection.model.PdpEpisodeUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.common.Transformer
import com.dortano.feature.account.usecase.HasDownloadsEntitlementUseCase
import com.dortano.legacy.collectionadapter.models.CollectionAssetUiModel
import pdp.series.Episode

@Instrumented
class MapEpisodesList(
    private val hasDownloadsEntitlementUseCase: HasDownloadsEntitlementUseCase,
    private val anyToCollectionAssetUiModelConverter: Transformer<Any, CollectionAssetUiModel>,
) {
    /**
     * Input order and size are kept, and the entitlement use case runs once per episode: an empty
     * list makes no call, three episodes make three.
     */
    suspend operator fun invoke(episodes: List<Episode>?): List<PdpEpisodeUiModel> =
        episodes
            ?.map { episode ->
                val showDownload = hasDownloadsEntitlementUseCase.execute()
                PdpEpisodeUiModel(
                    isAccountDownloadEnabled = showDownload,
                    asset = anyToCollectionAssetUiModelConverter.transform(episode),
                )
            }.orEmpty()
}
