/*
 * Builds the detail store from GetBingeUpNextInput to a single LinkedEpisodesMarker, using
 * BingeCarouselStoreModule and BingeContentRepository.
 */
package com.dortano.feature.binge.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import bingecontent.BingeContentRepository;

import app.binge3.GetBingeUpNextInput;

import app.catalog2.LinkedEpisodesMarker;

import app.talvitia.Factory;
import app.talvitia.Providers;

@Instrumented
public final class BingeDetailStoreFactory implements Factory<j_2<GetBingeUpNextInput, LinkedEpisodesMarker>> {
  public static j_2<GetBingeUpNextInput, LinkedEpisodesMarker> provideDetailStore(
      BingeCarouselStoreModule module, q0_2 scope, BingeContentRepository bingeContentRepository) {
    // Shares BingeCarouselStoreModule and the repository type with BingeListStoreFactory; a null
    // store fails the not-null check.
    return Providers.checkNotNullFromProvides(module.createDetailStore(scope, bingeContentRepository));
  }
}
