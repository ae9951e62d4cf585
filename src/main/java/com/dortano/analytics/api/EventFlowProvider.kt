package com.dortano.analytics.api

import kotlinx.coroutines.flow.Flow
import core.usecase.SuspendUseCase

/**
 * Provides a flow of [LocationAnalytics] updates.
 */
public interface EventFlowProvider : SuspendUseCase<Flow<LocationAnalytics>>
