/*
 * Contract for observing channels for a given input as a Store5 flow of read responses, so callers
 * see loading, data and error states as they arrive.
 */
package com.dortano.feature.channels.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelsInput
import com.dortano.feature.channels.ChannelsOutput
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadResponse

@Instrumented
interface ChannelsRepository {
    fun observeChannels(channelsInput: ChannelsInput): Flow<StoreReadResponse<ChannelsOutput>>
}
