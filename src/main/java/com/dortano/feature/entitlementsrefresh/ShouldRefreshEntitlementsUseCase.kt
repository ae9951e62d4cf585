/*
 * Boolean suspend use case deciding whether entitlements should be refreshed.
 */
package com.dortano.feature.entitlementsrefresh

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface ShouldRefreshEntitlementsUseCase : SuspendUseCase<Boolean>
