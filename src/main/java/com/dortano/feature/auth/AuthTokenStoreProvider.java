/*
 * Builds the String-keyed store with o0_2 values through SignOutStoreModule.provideSignOutStore,
 * passing it the scope and the TokenStorage. A null store causes a NullPointerException.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import signout.TokenStorage;

import sn0.o0_2;

@Instrumented
public final class AuthTokenStoreProvider implements zm0.c_2<j_2<String, o0_2>> {
	public static j_2<String, o0_2> provide(SignOutStoreModule signOutStore, q0_2 scope, TokenStorage tokenStorage) {
		return Preconditions.checkNotNullFromProvides(signOutStore.provideSignOutStore(scope, tokenStorage));
	}


}
