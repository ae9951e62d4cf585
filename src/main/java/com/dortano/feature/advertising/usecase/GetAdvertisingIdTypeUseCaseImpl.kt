/*
 * Reads the advertising ID type by forwarding each invocation to AdvertisingRepository and
 * returning its result unchanged, null included.
 */
package com.dortano.feature.advertising.usecase

import com.dortano.feature.advertising.repository.AdvertisingRepository

internal class GetAdvertisingIdTypeUseCaseImpl(

    private val advertisingRepository: AdvertisingRepository

) : GetAdvertisingIdTypeUseCase {

    override suspend operator fun invoke() = advertisingRepository.getAdvertisingIdType()
}
