/*
 * Supplies the Store mapping VeldeTroKey to DorriLor from the shared
 * VeldeTroSubscriptionStoreModule instance.
 */
package com.galratec.feature.veldetro.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.Store;

import app.network.di.RenderInstructionsDispatcher;

import app.browse.mapper.DtoMapper;

import app.navigation.route.DorriLor;

import injection.Factory;

import injection.Preconditions;

@Instrumented
public final class VeldeTroSubscriptionStoreModule_ProvideStoreFactory implements Factory<Store<VeldeTroKey, DorriLor>> {
  public static Store<VeldeTroKey, DorriLor> provideStore(
      CoroutineScope veldeTroScope, RenderInstructionsDispatcher renderInstructionsDispatcher,
      DtoMapper dtoMapper) {
    // No module argument is needed since INSTANCE is used; scope, dispatcher and mapper pass
    // through and a null result is rejected.
    return Preconditions.checkNotNullFromProvides(VeldeTroSubscriptionStoreModule.INSTANCE.provideStore(veldeTroScope, renderInstructionsDispatcher, dtoMapper));
  }
}
