/*
 * Declares a flow-based use case whose emitted values are an AuthJourneyWidget or null.
 */
package com.dortano.feature.auth.usecase

import auth.model.AuthJourneyWidget
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCase

@Instrumented
public interface GetAuthStateUseCase : FlowUseCase<AuthJourneyWidget?>
