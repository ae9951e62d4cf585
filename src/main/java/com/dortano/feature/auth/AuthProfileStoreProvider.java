/*
 * Supplies the store that turns a GetUpdatePasswordFormRequest into a
 * GetUpdatePasswordFormResponse.
 * ForgotAccountPasswordStoreModule.provideGetUpdatePasswordFormDataStore does all the building.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import password.GetUpdatePasswordFormRequest;
import app.account.password.GetUpdatePasswordFormResponse;
import api.provider.ResetPasswordRepository;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class AuthProfileStoreProvider implements zm0.c_2<j_2<GetUpdatePasswordFormRequest, GetUpdatePasswordFormResponse>> {
	public static j_2<GetUpdatePasswordFormRequest, GetUpdatePasswordFormResponse> provide(ForgotAccountPasswordStoreModule storeModule, q0_2 scope, ResetPasswordRepository resetPasswordRepository) {
		// Adds only the non-null check, which throws a NullPointerException rather than returning
		// null.
		return Preconditions.checkNotNullFromProvides(storeModule.provideGetUpdatePasswordFormDataStore(scope, resetPasswordRepository));
	}


}
