/*
 * Computes an absolute TTL expiry in epoch seconds from the injected clock and the configured HBA
 * TTL, then saves it as an HbaState through the repository.
 */
package com.galratec.feature.hba.usecase

import com.galratec.feature.hba.repository.HbaRepository
import configs.Configs
import app.hba.HbaState
import java.time.Clock
import logging.Log2

internal class PersistHbaTtlUseCaseImpl(
    private val repository: HbaRepository,
    private val clock: Clock,
    private val configs: Configs,
) : PersistHbaTtlUseCase {

    override suspend operator fun invoke() {
        // Whole seconds since the epoch; the sub-second part of the instant is dropped.
        val currentTimeSeconds = clock.instant().epochSecond
        val ttlDurationSeconds = configs.get().hbaTtl().toSeconds()
        // Stored as an absolute time, e.g. a clock at 1000 s and a 3600 s TTL give 4600.
        val expirationTime = currentTimeSeconds + ttlDurationSeconds

        Log2.debug(tag = TAG) {
            "persistHbaTtl - currentTimeSeconds: $currentTimeSeconds, ttlDurationSeconds: $ttlDurationSeconds, expirationTime: $expirationTime"
        }

        repository.saveHbaState(
            hbaState = HbaState(
                ttlExpirationTimeSeconds = expirationTime,
            ),
        )
    }

    private companion object {
        private const val TAG = "Hba: PersistHbaTtlUseCase"
    }
}
