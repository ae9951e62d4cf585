/*
 * Sets limited ad tracking by unwrapping the Boolean from Params and forwarding it to
 * AdvertisingRepository's setLimitedAdTracking, returning Unit.
 */
package com.dortano.feature.advertising.usecase

import com.dortano.feature.advertising.repository.AdvertisingRepository

class SetLimitedAdTrackingEnabledUseCaseImpl(

    private val advertisingRepository: AdvertisingRepository

) : SetLimitedAdTrackingEnabledUseCase {

    override suspend operator fun invoke(params: SetLimitedAdTrackingEnabledUseCase.Params) {
        advertisingRepository.setLimitedAdTracking(params.isEnabled)
    }
}
