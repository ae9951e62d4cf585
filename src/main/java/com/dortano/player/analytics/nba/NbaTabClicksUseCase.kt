/*
 * Declares a suspend use case that reports which rail tab was selected.
 */
package com.dortano.player.analytics.nba

import com.newrelic.agent.android.instrumentation.Instrumented
import app.rails2.RailType
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface NbaTabClicksUseCase : SuspendUseCaseWithParams<Unit, NbaTabClicksUseCase.Params> {
    data class Params(
        val nbaSelectedTab: RailType,
    )
}
