package app.network2;

import app.appinfo.FlaggedLabel;
import com.dortano.player.sdk.provider.PlayerConfigProvider;
import dagger.Module;
import dagger.Provides;

/**
 * The player's network stats listener for the shared HTTP client (see HttpClientModule):
 * PlayerConfigProvider asks the player SDK (com.sky.core.player.sdk.core.PlayerSdk) for it.
 */
@Module
public final class PlayerNetworkStatsModule {
  private PlayerNetworkStatsModule() {}

  @Provides
  static NetworkStatsEventListenerFactory provideNetworkStatsEventListenerFactory(
      FlaggedLabel buildInfo) {
    return new PlayerConfigProvider(buildInfo);
  }
}
