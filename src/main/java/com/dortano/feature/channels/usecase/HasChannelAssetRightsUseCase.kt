package com.dortano.feature.channels.usecase

import app.badging.ChannelBroadcast
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

/**
 * Whether the user holds the rights to play the asset of a channel's broadcast.
 */
@Instrumented
interface HasChannelAssetRightsUseCase :
    SuspendUseCaseWithParams<Boolean, HasChannelAssetRightsUseCase.HasChannelAssetRightsParams> {

    @Instrumented
    data class HasChannelAssetRightsParams(
        val broadcast: ChannelBroadcast,
    )
}
