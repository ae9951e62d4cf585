/*
 * Returns the store keyed by ResendPartialAccountOtpRequest, with o0_2 values, that the module's
 * provideResendPartialAccountOtpTokenStore builds from the scope and repository.
 * checkNotNullFromProvides rejects a null store by throwing.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import otp.OtpRepository;

import sn0.o0_2;

@Instrumented
public final class AuthLogoutStoreProvider implements zm0.c_2<j_2<ResendPartialAccountOtpRequest, o0_2>> {
	public static j_2<ResendPartialAccountOtpRequest, o0_2> provide(OtpTokenStoreModule otpTokenStore, q0_2 scope, OtpRepository otpTokenRepository) {
		return Preconditions.checkNotNullFromProvides(otpTokenStore.provideResendPartialAccountOtpTokenStore(scope, otpTokenRepository));
	}


}
