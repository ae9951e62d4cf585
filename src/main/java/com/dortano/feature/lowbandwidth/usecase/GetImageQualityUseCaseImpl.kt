/*
 * Picks an image quality from the provider. Outside low bandwidth mode it uses the provider's
 * default, and otherwise it uses the quality for the first connection state that the network flow
 * emits.
 */
package com.dortano.feature.lowbandwidth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase
import image.quality.ImageQualityProvider
import kotlinx.coroutines.flow.first

/**
 * Implementation of [GetImageQualityUseCase] that uses
 * [ImageQualityProvider] to retrieve the current image quality
 *
 */

@Instrumented
class GetImageQualityUseCaseImpl(
    private val repository: ImageQualityProvider,
    private val getNetworkConnectionUseCase: NetworkStatusFlowUseCase
) : GetImageQualityUseCase {

    override suspend fun invoke(): Int? = if (repository.isLowBandwidthMode().not()) {
        repository.getImageQuality()
    } else {
        // Only the flow's first value is awaited. If that value is null, invoke returns null
        // without asking the provider.
        getNetworkConnectionUseCase.invoke().first()?.let { connectionState ->
            repository.getImageQuality(connectionState)
        }
    }
}
