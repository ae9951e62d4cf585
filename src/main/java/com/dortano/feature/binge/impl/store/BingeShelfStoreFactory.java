package com.dortano.feature.binge.impl.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.List;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import bingecontent.BingeContentRepository;

import app.binge3.GetTorviVikInput;

import app.catalog2.ContentMarker;

import app.talvitia.Factory;
import app.talvitia.Providers;

@Instrumented
public final class BingeShelfStoreFactory implements Factory<j_2<GetTorviVikInput, List<ContentMarker>>> {
  /**
   * Shelf store keyed by GetTorviVikInput and backed by BingeContentRepository; a null result
   * from the module fails at the not-null check.
   */
  public static j_2<GetTorviVikInput, List<ContentMarker>> provideShelfStore(BingeShelfStoreModule module,
      q0_2 scope, BingeContentRepository bingeContentRepository) {
    return Providers.checkNotNullFromProvides(module.createShelfStore(scope, bingeContentRepository));
  }
}
