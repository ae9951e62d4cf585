/*
 * Declares a use case contract that emits a stream of Boolean values.
 */
package com.dortano.player.usecase.vodchannels

import core.usecase.FlowUseCase

interface ObserveVodChannelsEnabledUseCase : FlowUseCase<Boolean>
