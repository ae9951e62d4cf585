/*
 * Turns a watch-now state into an OVP session item by chaining three injected adapters. The first
 * maps the state to a prefetch item, the second maps that item to video metadata, and the third
 * maps the metadata to a session item. Each step feeds the next one.
 */
package com.dortano.legacy.monolith.pdp.adapter

import adapters.PrefetchItemToVideoMetaDataAdapter
import adapters.VideoMetaDataToCoreOvpSessionItemAdapter
import adapters.WatchNowStateToCoreOvpSessionItemAdapter
import adapters.WatchNowStateToPrefetchItemAdapter
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.legacy.model.session.CoreSessionItem
import watchnext.state.WatchNowState

@Instrumented
class WatchNowStateToCoreOvpSessionItemAdapterImpl(
    private val watchNowStateToPrefetchItemAdapter: WatchNowStateToPrefetchItemAdapter,
    private val prefetchItemToVideoMetaDataAdapter: PrefetchItemToVideoMetaDataAdapter,
    private val videoMetaDataToCoreOvpSessionItemAdapter: VideoMetaDataToCoreOvpSessionItemAdapter,
) : WatchNowStateToCoreOvpSessionItemAdapter {

    override suspend fun invoke(watchNowState: WatchNowState): CoreSessionItem.CoreOvpSessionItem? {
        // A null prefetch item ends the call here, so neither of the later adapters runs.
        val prefetchItem = watchNowStateToPrefetchItemAdapter(watchNowState) ?: return null
        val videoMetaData = prefetchItemToVideoMetaDataAdapter(prefetchItem) ?: return null
        // This last step never returns null, so a null result can only come from one of the two
        // earlier steps.
        return videoMetaDataToCoreOvpSessionItemAdapter(videoMetaData)
    }
}
