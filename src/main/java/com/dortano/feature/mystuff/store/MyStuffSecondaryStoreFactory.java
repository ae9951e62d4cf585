/*
 * Dagger factory helper that gets the String-keyed remove-from-My-Stuff store from
 * MyStuffStoreModule, passing both repositories and the scope unchanged.
 */
package com.dortano.feature.mystuff.store;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import sn0.o0_2;

import watchlist.WatchlistRepository;

import mystuff.data.MyStuffRepository;

@Instrumented
public final class MyStuffSecondaryStoreFactory implements zm0.c_2<j_2<String, o0_2>> {
  public static j_2<String, o0_2> provideStore(MyStuffStoreModule instance,
      WatchlistRepository repository, MyStuffRepository bingeIndexSetterRepository,
      q0_2 scope) {
    // checkNotNullFromProvides throws if the module returns null, so no null store is handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideRemoveFromMyStuffStore(repository, bingeIndexSetterRepository, scope));
  }
}
