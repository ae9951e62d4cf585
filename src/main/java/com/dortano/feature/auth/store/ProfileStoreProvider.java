/*
 * Supplies a store whose keys are AdTrackingDispatcher values and whose results are
 * List<CountryCode>, built by CountryCodesStoreModule from the store scope and
 * CountryCodesRepository.
 */
package com.dortano.feature.auth.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import country.model.CountryCode;

import countrycodes.CountryCodesRepository;

import java.util.List;

import kotlinx.coroutines.q0_2;

import injection.Provider2;
import injection.Providers;

@Instrumented
public final class ProfileStoreProvider implements Provider2<org.mobilenativefoundation.store.store5.j_2<AdTrackingDispatcher, List<CountryCode>>> {
  public static org.mobilenativefoundation.store.store5.j_2<AdTrackingDispatcher, List<CountryCode>> provideStore(
      CountryCodesStoreModule instance, q0_2 storeScope,
      CountryCodesRepository countryCodesRepository) {
    // The method is static, so callers pass the module instance in; buildStore runs on every call,
    // and Providers.checkNotNull is applied to its result.
    return Providers.checkNotNull(instance.buildStore(storeScope, countryCodesRepository));
  }
}
