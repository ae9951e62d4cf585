/*
 * Declares the flow use case contract whose results hold either a RailDefinition or a Throwable.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.FlowUseCase

@Instrumented
interface GetRailFlowUseCase : FlowUseCase<Result<RailDefinition, Throwable>>
