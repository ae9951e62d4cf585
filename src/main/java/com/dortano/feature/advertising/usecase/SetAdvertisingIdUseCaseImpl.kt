/*
 * Stores the advertising ID by unwrapping Params and passing the string to AdvertisingRepository,
 * returning Unit with no checks or transformation.
 */
package com.dortano.feature.advertising.usecase

import com.dortano.feature.advertising.repository.AdvertisingRepository

internal class SetAdvertisingIdUseCaseImpl(

    private val advertisingRepository: AdvertisingRepository

) : SetAdvertisingIdUseCase {

    override suspend operator fun invoke(params: SetAdvertisingIdUseCase.Params) {
        advertisingRepository.setAdvertisingId(params.advertisingId)
    }
}
