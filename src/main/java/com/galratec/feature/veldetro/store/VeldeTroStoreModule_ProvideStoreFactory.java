/*
 * Supplies the Store mapping VeldeTroSignInKey to UserVeldeTroMetadata by asking the given
 * VeldeTroDataSource to build it.
 */
package com.galratec.feature.veldetro.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.nba.JourneyNextActionRepository;

import app.cache.EntryFactory;

import app.sharing.UserVeldeTroState;

import kotlinx.coroutines.CoroutineScope;

import org.mobilenativefoundation.store.store5.Store;

import injection.Factory;

import injection.Preconditions;

@Instrumented
public final class VeldeTroStoreModule_ProvideStoreFactory implements Factory<Store<VeldeTroSignInKey, UserVeldeTroState.UserVeldeTroMetadata>> {
  public static Store<VeldeTroSignInKey, UserVeldeTroState.UserVeldeTroMetadata> provideStore(
      VeldeTroDataSource dataSource, CoroutineScope veldeTroScope,
      JourneyNextActionRepository journeyNextActionRepository, EntryFactory entryFactory) {
    // Unlike the subscription factory, this builds from a data source argument rather than a
    // module singleton; a null store is rejected here.
    return Preconditions.checkNotNullFromProvides(dataSource.provideStore(veldeTroScope, journeyNextActionRepository, entryFactory));
  }
}
