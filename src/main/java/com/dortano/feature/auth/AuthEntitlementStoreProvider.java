/*
 * Supplies the store from RecoveryCodeForm to ResetPasswordResult that the module's
 * provideSubmitRecoveryCodeFormStore builds, passing the scope and repository through unchanged.
 * checkNotNullFromProvides throws if the module returns null, so callers receive a non-null store.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import auth.model.RecoveryCodeForm;
import auth.model.ResetPasswordResult;
import api.provider.ResetPasswordRepository;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class AuthEntitlementStoreProvider implements zm0.c_2<j_2<RecoveryCodeForm, ResetPasswordResult>> {
	public static j_2<RecoveryCodeForm, ResetPasswordResult> provide(ForgotAccountPasswordStoreModule storeModule, q0_2 scope, ResetPasswordRepository resetPasswordRepository) {
		return Preconditions.checkNotNullFromProvides(storeModule.provideSubmitRecoveryCodeFormStore(scope, resetPasswordRepository));
	}


}
