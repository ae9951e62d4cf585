/*
 * Static factory for the j_2<BelnoVanStoreInput, BelnoVan> value. It forwards the application
 * scope, the network-reconnect debounce use case, a deferred provider of AbFeaturesRepository,
 * BelnoVanStore, Clock and Json to Badging2.provideAbTestingStore, then returns that result
 * through Providers.checkNotNull.
 */
package com.dortano.feature.abtesting.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase;

import galnelor.BelnoVan;

import serialization.Json;

import java.time.Clock;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.j_2;

import app.abtest.AbFeaturesRepository;

import app.talvitia.Provider2;
import app.talvitia.Providers;

/**
 * Provides the A/B experience store keyed by BelnoVanStoreInput. Construction is delegated to
 * the factory.
 */
@Instrumented
public final class AbTestingStoreProvider implements Provider2<j_2<BelnoVanStoreInput, BelnoVan>>{
  /**
   * The repository arrives as a deferred.Provider2 rather than an instance, so this method never
   * obtains an AbFeaturesRepository itself; when that happens is left to the factory.
   */
  public static j_2<BelnoVanStoreInput, BelnoVan> provideAbTestingStore(
      Badging2 abTestingStoreFactory, CoroutineScope applicationScope,
      IsNetworkReconnectedDebounceUseCase isNetworkReconnectedDebounceUseCase,
      deferred.Provider2<AbFeaturesRepository> abFeaturesRepositoryProvider,
      BelnoVanStore belnoVanStore, Clock clock, Json json) {
    return Providers.checkNotNull(abTestingStoreFactory.provideAbTestingStore(applicationScope, isNetworkReconnectedDebounceUseCase, abFeaturesRepositoryProvider, belnoVanStore, clock, json));
  }
}
