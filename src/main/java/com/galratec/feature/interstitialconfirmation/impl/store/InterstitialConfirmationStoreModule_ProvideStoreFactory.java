/*
 * Supplies the Store keyed by InterstitialConfirmationInput and yielding WidgetTemplate by
 * delegating to the module instance passed in.
 */
package com.galratec.feature.interstitialconfirmation.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.Store;

import app.browse.mapper.DtoMapper;

import app.interstitial.InterstitialConfirmationService;

import template.WidgetTemplate;

import injection.Factory;

import injection.Preconditions;

@Instrumented
public final class InterstitialConfirmationStoreModule_ProvideStoreFactory implements Factory<Store<InterstitialConfirmationInput, WidgetTemplate>> {
  public static Store<InterstitialConfirmationInput, WidgetTemplate> provideStore(
      InterstitialConfirmationStoreModule instance, CoroutineScope interstitialMutationScope,
      InterstitialConfirmationService service, DtoMapper mapper) {
    // The mutation scope, service and mapper go straight to the module; the returned store is
    // checked for null before it reaches callers.
    return Preconditions.checkNotNullFromProvides(instance.provideStore(interstitialMutationScope, service, mapper));
  }
}
