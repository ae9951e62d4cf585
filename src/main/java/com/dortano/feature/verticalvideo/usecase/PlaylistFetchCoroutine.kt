/*
 * Builds the flow of vertical collection lists for one content id. Rails loaded for the id also
 * pass through ErrorSendBlock with the channel, are turned into a rail map and paired with a lazy
 * item list. Each pair is then expanded by PlaylistFlatMapper.
 */
package com.dortano.feature.verticalvideo.usecase

import com.dortano.core.lazyload.LazyItemList
import com.dortano.core.lazyload.LazyLoader
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import common.result.Result
import collection3.VerticalCollection
import app.catalog.model.Content
import app.catalog.model.RailDefinition

// Class: PlaylistFetchCoroutine
// Coroutine body for playlist fetching.
internal class PlaylistFetchCoroutine(
    private val impl: GetVerticalPlaylistCollectionImpl,
    private val id: String,
    private val channel: ProducerScope<Result<LazyItemList<VerticalCollection>, Throwable>>,
) {
    /**
     * The first distinctUntilChanged skips equal pairs, so the running inner block is not
     * restarted for them. The last one drops repeated output lists. transformLatest cancels the
     * running PlaylistFlatMapper block whenever a new pair arrives.
     */
    suspend operator fun invoke(loader: LazyLoader<Content>): Flow<LazyItemList<VerticalCollection>> =
        MappedFlow(
            impl.toRailMap(impl.loadRails(RailDefinition.ContentId.from(id))
                .onEach { ErrorSendBlock(channel, it) }),
            impl,
            loader,
        ).distinctUntilChanged()
            .transformLatest { value -> PlaylistFlatMapper(impl, channel)(this, value) }
            .distinctUntilChanged()
}
