/*
 * Builds the store keyed by SubmitUpdatePasswordFormInput that yields
 * SubmitUpdatePasswordFormResponse. It delegates to the module's
 * provideSubmitUpdatePasswordDataStore with the scope and reset-password repository.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.account.password.SubmitUpdatePasswordFormInput;
import password.SubmitUpdatePasswordFormResponse;
import api.provider.ResetPasswordRepository;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class AuthAccountStoreProvider implements zm0.c_2<j_2<SubmitUpdatePasswordFormInput, SubmitUpdatePasswordFormResponse>> {
	public static j_2<SubmitUpdatePasswordFormInput, SubmitUpdatePasswordFormResponse> provide(ForgotAccountPasswordStoreModule storeModule, q0_2 scope, ResetPasswordRepository resetPasswordRepository) {
		// checkNotNullFromProvides turns a null store into an immediate NullPointerException
		// instead of letting null reach consumers.
		return Preconditions.checkNotNullFromProvides(storeModule.provideSubmitUpdatePasswordDataStore(scope, resetPasswordRepository));
	}


}
