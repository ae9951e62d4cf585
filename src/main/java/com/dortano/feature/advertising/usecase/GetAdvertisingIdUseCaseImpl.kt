/*
 * Reads the advertising ID by forwarding each invocation to AdvertisingRepository and returning
 * its value unchanged, null included.
 */
package com.dortano.feature.advertising.usecase

import com.dortano.feature.advertising.repository.AdvertisingRepository

internal class GetAdvertisingIdUseCaseImpl(

    private val advertisingRepository: AdvertisingRepository

) : GetAdvertisingIdUseCase {

    override suspend operator fun invoke() = advertisingRepository.getAdvertisingId()
}
