/*
 * Receives each channels result and forwards its channel list downstream. On failure it hides the
 * view model's program bar, logs a warning and emits null instead, so downstream collectors see a
 * failed poll as a null list.
 */
package com.dortano.feature.channels.ui.legacy

import app.badging.ChannelItem
import com.dortano.feature.channels.ChannelsOutput
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import logging.Log
import app.report.ErrorReport
import common.result.Result

class ChannelsMapCollector(
    private val downstream: FlowCollector<List<ChannelItem>?>,
    private val viewModel: LegacyChannelsViewModel,
) : FlowCollector<Result<ChannelsOutput>> {

    override suspend fun emit(value: Result<ChannelsOutput>) =
        when (value) {
            is Result.Success -> {
                Log.debug(tag = "Channels", message = ChannelUpdateMessage)
                downstream.emit(value.value.channels)
            }
            is Result.Failure -> {
                // The bar is hidden before null is emitted, so it is already hidden when
                // downstream reacts to the failure.
                viewModel.programBarFlow.update { AssetType.Hidden }
                Log.warn(ErrorReport(), value.error, "Channels", PollingErrorMessage)
                downstream.emit(null)
            }
        }
}
