/*
 * Maps a session item and track pair to a flow of content lists, chosen by the item's HUD
 * metadata. Only the pair's first element is read. TV show items query episodes by series id, and
 * all other items query recommendations by variant id. Each query flow is wrapped in VeldaDorFlow
 * together with the presenter.
 */
package com.dortano.player.ui.hud.vod

import app.content.ContentItem
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.ui.veldador.usecase.VeldaDorUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class VeldaDorFlatMap(
    private val presenter: VodHudPresenterImpl,
) : suspend FlowCollector<List<ContentItem>>.(Pair<CoreSessionItem, CoreSessionItemTrack?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<List<ContentItem>>,
        pair: Pair<CoreSessionItem, CoreSessionItemTrack?>,
    ) {
        val pack = pair.first
        val meta = pack.hudMetadata
        // Without the required id a single empty list is emitted instead of querying the use case.
        val current: Flow<List<ContentItem>> =
            if (meta is HudMetadata.TvShowVod) {
                val designatedSeriesId = pack.providerSeriesId
                if (designatedSeriesId == null) {
                    flowOf(emptyList())
                } else {
                    // Episodes need only the series id; the variant id is passed through even when
                    // it is null.
                    VeldaDorFlow(
                        upstream = presenter.veldaDorUseCase.invoke(
                            params = VeldaDorUseCase.VeldaDorParams.EpisodesParams(
                                seriesId = designatedSeriesId,
                                variantId = pack.providerVariantId,
                            ),
                        ),
                        presenter = presenter,
                    )
                }
            } else {
                // Every metadata type other than TvShowVod takes this branch, so recommendations
                // depend on the variant id alone.
                val variantId = pack.providerVariantId
                if (variantId == null) {
                    flowOf(emptyList())
                } else {
                    VeldaDorFlow(
                        upstream = presenter.veldaDorUseCase.invoke(
                            params = VeldaDorUseCase.VeldaDorParams.RecommendationsParams(
                                variantId = variantId,
                            ),
                        ),
                        presenter = presenter,
                    )
                }
            }
        // emitAll suspends until the chosen flow completes and forwards each list in order;
        // flowOf(emptyList()) completes right after its single emission.
        collector.emitAll(current)
    }
}
