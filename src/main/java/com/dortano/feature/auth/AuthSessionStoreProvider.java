/*
 * Provides the store keyed by o0_2 that yields ForgotAccountPasswordForm, built by the module's
 * provideForgotPasswordFormStore from the scope and the reset-password repository. Only a non-null
 * store is returned, because a null one triggers a NullPointerException.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import app.account.password.ForgotAccountPasswordForm;
import api.provider.ResetPasswordRepository;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import sn0.o0_2;

@Instrumented
public final class AuthSessionStoreProvider implements zm0.c_2<j_2<o0_2, ForgotAccountPasswordForm>> {
	public static j_2<o0_2, ForgotAccountPasswordForm> provide(ForgotAccountPasswordStoreModule storeModule, q0_2 scope, ResetPasswordRepository resetPasswordRepository) {
		return Preconditions.checkNotNullFromProvides(storeModule.provideForgotPasswordFormStore(scope, resetPasswordRepository));
	}


}
