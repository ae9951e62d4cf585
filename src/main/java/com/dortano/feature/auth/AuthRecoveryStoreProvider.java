/*
 * Obtains the store from TokenOtpPayload to VerifyPartialAccountOtpResponse from
 * provideVerifyPartialAccountOtpTokenStore, handing over the scope and OTP repository as given. It
 * fails with a NullPointerException when the module returns null.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import otp.OtpRepository;

@Instrumented
public final class AuthRecoveryStoreProvider implements zm0.c_2<j_2<TokenOtpPayload, VerifyPartialAccountOtpResponse>> {
	public static j_2<TokenOtpPayload, VerifyPartialAccountOtpResponse> provide(OtpTokenStoreModule otpTokenStore, q0_2 scope, OtpRepository otpTokenRepository) {
		return Preconditions.checkNotNullFromProvides(otpTokenStore.provideVerifyPartialAccountOtpTokenStore(scope, otpTokenRepository));
	}


}
