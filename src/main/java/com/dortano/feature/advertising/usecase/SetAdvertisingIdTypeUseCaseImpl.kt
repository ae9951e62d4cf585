/*
 * Stores the advertising ID type by unwrapping Params and handing the string to
 * AdvertisingRepository; it returns Unit and adds no checks of its own.
 */
package com.dortano.feature.advertising.usecase

import com.dortano.feature.advertising.repository.AdvertisingRepository

internal class SetAdvertisingIdTypeUseCaseImpl(

    private val advertisingRepository: AdvertisingRepository

) : SetAdvertisingIdTypeUseCase {

    override suspend operator fun invoke(params: SetAdvertisingIdTypeUseCase.Params) {
        advertisingRepository.setAdvertisingIdType(params.advertisingIdType)
    }
}
