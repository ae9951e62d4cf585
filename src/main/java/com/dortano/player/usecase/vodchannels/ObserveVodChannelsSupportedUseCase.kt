/*
 * Declares a use case contract that emits a Boolean stream when invoked.
 */
package com.dortano.player.usecase.vodchannels

import core.usecase.FlowUseCase

interface ObserveVodChannelsSupportedUseCase : FlowUseCase<Boolean>
