package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.usecase.RestartPlaybackUseCase
import playback.session.PlaySessionUseCase

/**
 * Advances to the next episode in the session queue by finding the current item's position
 * and calling [PlaySessionUseCase] with an incremented index. No-op if already on the
 * last episode or if the current item cannot be resolved.
 */
class PlayNextEpisodeUseCaseImpl(
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase
) : RestartPlaybackUseCase {

    override suspend fun invoke() {
        // Both values are current snapshots read through .value, not collected, so only the state
        // at call time counts.
        val episodes = coreSessionItemRepository.getSessionItemsFlow().value
        val currentEpisode = coreSessionItemRepository.getCurrentItemFlow().value
            ?: return

        // indexOf uses equals and returns the first match, so with duplicate items the earliest
        // one is treated as current.
        val currentIndex = episodes.indexOf(currentEpisode).takeIf { it != -1 }
            ?: return

        // On the last item (index == lastIndex) there is nothing to advance to. For example, with
        // 3 episodes and the current at index 2, nothing is played.
        if (currentIndex >= episodes.lastIndex) return

        // Only the items and index are passed, so the other Params fields fall back to
        // their defaults rather than the running session's options.
        offerToStartPlayerSessionUseCase.invoke(
            PlaySessionUseCase.Params(
                coreSessionItems = episodes,
                currentCoreSessionItemIndex = currentIndex + 1
            )
        )
    }
}
