/*
 * Pairs a channels request input with its output so polling can pass both around as one value.
 */
package com.dortano.feature.channels.polling

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelsInput
import com.dortano.feature.channels.ChannelsOutput

@Instrumented
data class ChannelsPollingBundle(
    val channelsInput: ChannelsInput,
    val channelsOutput: ChannelsOutput
)
