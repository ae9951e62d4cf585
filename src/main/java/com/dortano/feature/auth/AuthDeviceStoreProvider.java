/*
 * Supplies the store that maps ForgotPasswordRequestParams to ForgotPasswordResult, built by
 * provideSubmitForgotPasswordFormStore on ForgotAccountPasswordStoreModule.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.account.password.ForgotPasswordRequestParams;
import app.account.password.ForgotPasswordResult;
import api.provider.ResetPasswordRepository;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class AuthDeviceStoreProvider implements zm0.c_2<j_2<ForgotPasswordRequestParams, ForgotPasswordResult>> {
	public static j_2<ForgotPasswordRequestParams, ForgotPasswordResult> provide(ForgotAccountPasswordStoreModule storeModule, q0_2 scope, ResetPasswordRepository resetPasswordRepository) {
		// The module does all the building. This call only forwards the scope and repository, and
		// it rejects a null store with a NullPointerException.
		return Preconditions.checkNotNullFromProvides(storeModule.provideSubmitForgotPasswordFormStore(scope, resetPasswordRepository));
	}


}
