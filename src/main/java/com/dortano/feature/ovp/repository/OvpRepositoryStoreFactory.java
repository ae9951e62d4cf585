/*
 * Dagger factory helper that asks OvpTokenStoreModule for its delete-token store, built from a
 * coroutine scope and token storage, and rejects a null result.
 */
package com.dortano.feature.ovp.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import tokens.TokenStorage;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import sn0.o0_2;

@Instrumented
public final class OvpRepositoryStoreFactory implements zm0.c_2<j_2<String, o0_2>> {
  public static j_2<String, o0_2> provideStore(OvpTokenStoreModule instance, q0_2 scope,
      TokenStorage tokenStorage) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteOvpTokenStore(scope, tokenStorage));
  }
}
