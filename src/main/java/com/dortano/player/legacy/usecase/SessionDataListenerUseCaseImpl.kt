package com.dortano.player.legacy.usecase

import ads.EnforcedAdsUseCase
import com.dortano.player.legacy.repository.PlaybackController

/**
 * This class provides methods that serves as the connection point between legacy internal code and
 * [EnforcedAdsUseCase] to enable enforced ads during playback.
 */
internal class SessionDataListenerUseCaseImpl(
    private val sessionControllerRepository: PlaybackController,
) : EnforcedAdsUseCase {

    fun execute(params: EnforcedAdsUseCase.Params) {
        with(params) {
            // Tells the caller whether any enforced ads were found
            val onHasEnforcedAds = onHasEnforcedAds?.let { outerCallback ->
                { list: List<Any> ->
                    outerCallback(list.isNotEmpty())
                }
            }
            // The position is passed through unchanged, in milliseconds.
            sessionControllerRepository.enforceAdsAtPosition(positionInMilliseconds, onHasEnforcedAds)
        }
    }

    override fun invoke(params: EnforcedAdsUseCase.Params) {
        execute(params)
    }
}
