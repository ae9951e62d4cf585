package com.dortano.feature.lowbandwidth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import image.quality.ImageQualityProvider

/**
 * Implementation of [NetworkConnectedUseCase] that uses
 * [ImageQualityProvider] to retrieve whether low bandwidth mode is enabled
 *
 */

@Instrumented
class NetworkConnectedUseCaseImpl(
    private val repository: ImageQualityProvider
) : NetworkConnectedUseCase {
    /**
     * Reports the low bandwidth flag, not connectivity itself; callers get the same value the
     * image quality lookup branches on.
     */
    override operator fun invoke(): Boolean = repository.isLowBandwidthMode()
}
