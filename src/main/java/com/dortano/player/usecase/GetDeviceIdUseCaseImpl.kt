/*
 * Returns the repository's unique id on each suspending invocation, adding no caching or
 * transformation of its own.
 */
package com.dortano.player.usecase

import com.dortano.player.repository.DeviceIdRepository

class GetDeviceIdUseCaseImpl(
    private val deviceIdRepository: DeviceIdRepository
) : GetDeviceIdUseCase {

    override suspend operator fun invoke(): String {
        return deviceIdRepository.getUniqueId()
    }
}
