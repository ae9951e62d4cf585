/*
 * Builds the list store from GetBingeCarouselInput to a list of LinkedEpisodesMarker by passing
 * the scope and BingeContentRepository to BingeCarouselStoreModule.
 */
package com.dortano.feature.binge.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import bingecontent.BingeContentRepository;

import app.binge3.GetBingeCarouselInput;

import app.catalog2.LinkedEpisodesMarker;

import app.talvitia.Factory;
import app.talvitia.Providers;

@Instrumented
public final class BingeListStoreFactory implements Factory<j_2<GetBingeCarouselInput, List<LinkedEpisodesMarker>>> {
  public static j_2<GetBingeCarouselInput, List<LinkedEpisodesMarker>> provideListStore(
      BingeCarouselStoreModule module, q0_2 scope, BingeContentRepository bingeContentRepository) {
    // Unlike the detail store built by the same module, this one yields a list; a null store fails
    // the not-null check.
    return Providers.checkNotNullFromProvides(module.createListStore(scope, bingeContentRepository));
  }
}
