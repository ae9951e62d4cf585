/*
 * Reports whether limited ad tracking is enabled by forwarding each invocation to
 * AdvertisingRepository and returning its Boolean unchanged.
 */
package com.dortano.feature.advertising.usecase

import com.dortano.feature.advertising.repository.AdvertisingRepository

class GetLimitedAdTrackingEnabledUseCaseImpl(

    private val advertisingRepository: AdvertisingRepository

) : GetLimitedAdTrackingEnabledUseCase {

    override suspend operator fun invoke() = advertisingRepository.isLimitedAdTrackingEnabled()
}
