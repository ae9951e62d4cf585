package com.dortano.feature.channels.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The service key of the latest channel selection asked for (null before any), from the selection
 * events that a link or another screen publishes.
 */
class ObserveChannelServiceKeyUseCaseImpl(
    private val selectChannelEventFlowUseCase: SelectChannelEventFlowUseCase,
) : ObserveChannelServiceKeyUseCase {
    override fun invoke(): Flow<String?> = selectChannelEventFlowUseCase().map { it?.serviceKey }
}
