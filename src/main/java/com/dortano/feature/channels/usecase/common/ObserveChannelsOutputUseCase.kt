package com.dortano.feature.channels.usecase.common

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.channels.ChannelsOutput
import kotlinx.coroutines.flow.Flow
import common.result.Result

/**
 * Callers get the filtered channels as a stream that updates with user details.
 */
@Instrumented
interface ObserveChannelsOutputUseCase {

    /**
     * Observes a [Result] of user consolidated channels based on user's segmentation plus section navigation
     * filtering.
     *
     * @param sectionNavigation Section key to use during filtering
     *
     * @return Returns a [Flow] of [Result] of [ChannelsOutput]
     */
    operator fun invoke(sectionNavigation: String): Flow<Result<ChannelsOutput, Throwable>>
}
