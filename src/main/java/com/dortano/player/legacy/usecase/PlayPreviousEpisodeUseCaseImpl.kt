package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.repository.CoreSessionItemRepository
import com.dortano.player.usecase.PlayPreviousUseCase
import playback.session.PlaySessionUseCase

/**
 * Moves to the previous episode in the session queue by finding the current item's position
 * and calling [PlaySessionUseCase] with a decremented index. No-op if already on the first
 * episode or if the current item cannot be resolved.
 */
class PlayPreviousEpisodeUseCaseImpl(
    private val coreSessionItemRepository: CoreSessionItemRepository,
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase
) : PlayPreviousUseCase {

    override suspend fun execute() {
        val episodes = coreSessionItemRepository.sessionItemsFlow().value
        val currentEpisode = coreSessionItemRepository.currentSessionItemFlow().value
            ?: return

        // An item missing from the list, shown as -1, stops here instead of turning into index -2.
        val currentIndex = episodes.indexOf(currentEpisode).takeIf { it != -1 }
            ?: return

        // Index 0 has no previous item, and this check also keeps the decremented index at 0 or
        // above.
        if (currentIndex <= 0) return
        // indexOf never returns an index past lastIndex, so this check never stops anything.
        if (currentIndex > episodes.lastIndex) return

        // For example, current index 3 starts the session at index 2 with the same list and
        // default options.
        offerToStartPlayerSessionUseCase.invoke(
            PlaySessionUseCase.PlaySessionParams(
                coreSessionItems = episodes,
                currentCoreSessionItemIndex = currentIndex - 1
            )
        )
    }
}
