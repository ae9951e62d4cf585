/*
 * Declares a suspend use case that reports a click on a rail asset, taking its click values, a
 * nullable position and a tune-in badging flag.
 */
package com.dortano.player.analytics.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface NbaAssetClickUseCase : SuspendUseCaseWithParams<Unit, NbaAssetClickUseCase.Params> {
    data class Params(
        val railItemClickValues: NbaEvent.RailItemClickValues,
        val position: Int?,
        val hasTuneInBadging: Boolean,
    )
}
