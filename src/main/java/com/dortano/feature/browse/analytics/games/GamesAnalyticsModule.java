package com.dortano.feature.browse.analytics.games;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Binds the games failure tracker to its telemetry implementation, which logs each failure with
 * an ErrorReport marker so the reporting sink forwards it.
 */
@Module
public final class GamesAnalyticsModule {
  private GamesAnalyticsModule() {
  }

  /** One tracker for the app: it holds no state, and every games screen and use case shares it. */
  @Provides
  @Singleton
  static GamesTracker provideGamesTracker() {
    return new GamesTelemetryTracker();
  }
}
