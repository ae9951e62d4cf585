/*
 * Supplies the o0_2-keyed SignUpOptions store. The module is not a parameter here; the call goes
 * to the singleton SignUpOptionsStoreModule.INSTANCE.
 */
package com.dortano.feature.auth.repository;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.auth.store.SignInOptionsStore;

import auth.model.SignUpOptions;
import signup.SignUpNetworkDataSource;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import sn0.o0_2;

@Instrumented
public final class AuthRepositoryStoreProvider implements zm0.c_2<j_2<o0_2, SignUpOptions>> {
	public static j_2<o0_2, SignUpOptions> provide(SignInOptionsStore store, SignUpNetworkDataSource networkDataSource, q0_2 scope) {
		// The arguments are passed as SignInOptionsStore, network data source, then scope. A null
		// store from the module throws a NullPointerException.
		return Preconditions.checkNotNullFromProvides(SignUpOptionsStoreModule.INSTANCE.provideSignUpOptionsStore(store, networkDataSource, scope));
	}


}
