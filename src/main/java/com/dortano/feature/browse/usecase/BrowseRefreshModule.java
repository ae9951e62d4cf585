/*
 * Dagger module that builds the browse refresh objects through static provider methods.
 * providePageLoader assembles the page loader from the page repository, the three account segment
 * use cases, the ongoing persona activities source and the event hub. provideRefreshRailUseCase
 * then receives that loader from the graph as its refreshPage argument, together with the
 * repository, the cached-page read, the fresh My Stuff read, the cooldown checker, the
 * view-history reset and the feature flags. Neither provider is scoped, so each request builds a
 * new instance.
 */
package com.dortano.feature.browse.usecase;

import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase;
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.browse.CooldownChecker;
import com.dortano.feature.browse.repository.PageRepository;
import com.dortano.feature.mystuff.usecase.GetFreshMyStuffUseCase;
import com.galratec.eventhub.EventHub;
import com.galratec.feature.viewhistory.usecase.ResetViewHistoryUseCase;
import app.features.FeatureFlags;
import dagger.Module;
import dagger.Provides;

/**
 * Binds the browse page refresh: the page loader that reloads a page through its refresh link,
 * and the pull-to-refresh use case the browse view model takes, which reloads the cached page
 * with that loader.
 */
@Module
public final class BrowseRefreshModule {
  /**
   * Only static providers are declared, so Dagger calls them on the class and no instance is ever
   * needed.
   */
  private BrowseRefreshModule() {
  }

  @Provides
  static PageLoader providePageLoader(
      AccountDiscoveryContentSegmentsUseCase getAccountDiscoveryContentSegmentsUseCase,
      PageRepository pageRepository,
      AccountContentSegmentsUseCase getPlayOutContentSegmentsUseCase,
      GetAccountSegmentsUseCase getAccountSegmentsUseCase,
      GetOngoingPersonaActivities getOngoingPersonaActivities,
      EventHub eventHub) {
    return new RefreshPageImpl(
        getAccountDiscoveryContentSegmentsUseCase,
        pageRepository,
        getPlayOutContentSegmentsUseCase,
        getAccountSegmentsUseCase,
        getOngoingPersonaActivities,
        eventHub);
  }

  @Provides
  static RefreshRailUseCase provideRefreshRailUseCase(
      PageRepository repository,
      PageLoader refreshPage,
      GetTileUseCase2 getCachedPage,
      GetFreshMyStuffUseCase getFreshMyStuff,
      CooldownChecker pullToRefreshCooldownHandler,
      ResetViewHistoryUseCase invalidateViewHistoryUseCase,
      FeatureFlags featureFlags) {
    return new PullToRefreshPageImpl(
        repository,
        refreshPage,
        getCachedPage,
        getFreshMyStuff,
        pullToRefreshCooldownHandler,
        invalidateViewHistoryUseCase,
        featureFlags);
  }
}
