/*
 * Records the player's exit action and then clears two watch-next caches. invoke sends the
 * PlaybackStatus to PlayerExitStore first. It then runs the ProviderSeriesEvent execute call,
 * followed by the ClearLegacyWatchNextCacheUseCase execute call. If any call throws, the steps
 * after it do not run.
 */
package com.dortano.player.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.legacy.watchnext.usecase.ClearLegacyWatchNextCacheUseCase
import com.dortano.player.repository.PlayerExitStore
import provider.series.ProviderSeriesEvent

@Instrumented
internal class SetPlayerExitActionUseCaseImpl(
    private val playerExitActionChannelRepository: PlayerExitStore,
    private val clearWatchNextCacheUseCase: ProviderSeriesEvent,
    private val clearLegacyWatchNextCacheUseCase: ClearLegacyWatchNextCacheUseCase,
    ) : SetPlayerExitActionUseCase {
    override suspend operator fun invoke(params: SetPlayerExitActionUseCase.PlayerExitActionParams) {
        playerExitActionChannelRepository.sendExitAction(params.playerExitAction)
        clearWatchNextCacheUseCase.execute()
        clearLegacyWatchNextCacheUseCase.execute()
    }
}
