package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * verifies whether the user has an ongoing onboarding or not.
 */
@Instrumented
interface IsCurrentUserOnboardOngoingUseCase : SuspendUseCase<Boolean>
