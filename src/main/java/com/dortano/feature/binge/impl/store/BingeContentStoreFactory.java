/*
 * Builds the content store from GetBingeInput to a list of LinkedEpisodesMarker, passing the
 * scope, AdBreakManager and BingeRepository to BingeStoreModule.
 */
package com.dortano.feature.binge.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import adbreaks.AdBreakManager;

import app.binge2.BingeRepository;

import app.binge3.GetBingeInput;

import app.catalog2.LinkedEpisodesMarker;

import app.talvitia.Factory;
import app.talvitia.Providers;

@Instrumented
public final class BingeContentStoreFactory implements Factory<j_2<GetBingeInput, List<LinkedEpisodesMarker>>> {
  public static j_2<GetBingeInput, List<LinkedEpisodesMarker>> provideContentStore(BingeStoreModule module,
      q0_2 scope, AdBreakManager adBreakManager, BingeRepository bingeRepository) {
    // Of these binge factories, only this one also passes an AdBreakManager; a null store from the
    // module is rejected.
    return Providers.checkNotNullFromProvides(module.createContentStore(scope, adBreakManager, bingeRepository));
  }
}
