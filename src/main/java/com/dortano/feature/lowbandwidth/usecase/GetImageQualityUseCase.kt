package com.dortano.feature.lowbandwidth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCase

/**
 * Use case to get the current image quality
 * based on [ConnectionState].
 *
 */

@Instrumented
interface GetImageQualityUseCase : SuspendUseCase<Int?>
