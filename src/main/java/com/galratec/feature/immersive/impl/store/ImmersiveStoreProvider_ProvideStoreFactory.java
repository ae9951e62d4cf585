/*
 * Dagger provider factory for the immersive store, which maps ImmersiveInput keys to
 * ImmersiveWidget values. It hands the scope, network data source and DTO mapper to
 * ImmersiveStoreModule.createStore.
 */
package com.galratec.feature.immersive.impl.store;

import com.galratec.backend.immersive.ImmersiveInput;
import com.galratec.backend.immersive.ImmersiveNetworkDataSource;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import immersivemodel.ImmersiveWidget;

import kotlinx.coroutines.q0_2;

import app.browse.mapper.DtoMapper;

import org.mobilenativefoundation.store.store5.j_2;

import zm0.c_2;

@Instrumented
public final class ImmersiveStoreProvider_ProvideStoreFactory implements c_2<j_2<ImmersiveInput, ImmersiveWidget>> {
  /**
   * Builds the store on the given coroutine scope and passes it through Preconditions.checkNotNullFromProvides.
   */
  public static j_2<ImmersiveInput, ImmersiveWidget> provideStore(ImmersiveStoreModule instance,
      q0_2 scope, ImmersiveNetworkDataSource networkDataSource, DtoMapper dtoMapper) {
    // If createStore yields null, checkNotNullFromProvides throws a NullPointerException instead
    // of injecting it.
    return Preconditions.checkNotNullFromProvides(instance.createStore(scope, networkDataSource, dtoMapper));
  }
}
