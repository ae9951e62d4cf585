package com.dortano.feature.labels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

/**
 * Gets a count for a label key.
 */
@Instrumented
interface LabelCountUseCase : SuspendUseCaseWithParams<Int?, String> {

    /**
     * @param params The label key.
     * @return The count for the key.
     */
    suspend fun getCount(params: String): Int?

}
