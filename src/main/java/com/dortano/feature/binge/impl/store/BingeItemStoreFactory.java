/*
 * Builds the item store from GetBingeInput to one LinkedEpisodesMarker through BingeStoreModule,
 * the same module and key type as BingeContentStoreFactory.
 */
package com.dortano.feature.binge.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.binge2.BingeRepository;

import app.binge3.GetBingeInput;

import app.catalog2.LinkedEpisodesMarker;

import app.talvitia.Factory;
import app.talvitia.Providers;

@Instrumented
public final class BingeItemStoreFactory implements Factory<j_2<GetBingeInput, LinkedEpisodesMarker>> {
  public static j_2<GetBingeInput, LinkedEpisodesMarker> provideItemStore(BingeStoreModule module, q0_2 scope,
      BingeRepository bingeRepository) {
    // Only the scope and BingeRepository are forwarded; a null result is rejected.
    return Providers.checkNotNullFromProvides(module.createItemStore(scope, bingeRepository));
  }
}
