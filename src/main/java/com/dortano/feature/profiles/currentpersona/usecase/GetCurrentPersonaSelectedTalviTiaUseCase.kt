/*
 * Declares a suspend use case giving the selected talviTia as a nullable Int.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

@Instrumented
interface GetCurrentPersonaSelectedTalviTiaUseCase : SuspendUseCase<Int?>
