/*
 * Dagger module that builds the set-player-exit-action use case from the exit store and two
 * watch-next cache collaborators.
 */
package com.dortano.player.usecase;

import com.dortano.legacy.watchnext.usecase.ClearLegacyWatchNextCacheUseCase;
import com.dortano.player.repository.PlayerExitStore;

import dagger.Module;
import dagger.Provides;
import provider.series.ProviderSeriesEvent;

/** Sets the player's exit action, clearing both watch-next caches after it. */
@Module
public final class PlayerExitActionModule {
    /**
     * The module has only static provider methods, so it is never instantiated.
     */
    private PlayerExitActionModule() {
    }

    /**
     * Unscoped, so each injection gets a new implementation; the three arguments go to it in the
     * order its constructor takes them.
     */
    @Provides
    static SetPlayerExitActionUseCase provideSetPlayerExitActionUseCase(PlayerExitStore playerExitStore,
            ProviderSeriesEvent clearWatchNextCacheUseCase,
            ClearLegacyWatchNextCacheUseCase clearLegacyWatchNextCacheUseCase) {
        return new SetPlayerExitActionUseCaseImpl(playerExitStore, clearWatchNextCacheUseCase,
                clearLegacyWatchNextCacheUseCase);
    }
}
