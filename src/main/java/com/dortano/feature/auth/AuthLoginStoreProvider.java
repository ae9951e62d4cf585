/*
 * Exposes the store from EmailInput to GenerateOtpResponse, which
 * OtpTokenStoreModule.provideResendOtpTokenStore builds from the given scope and OTP repository. A
 * null store raises a NullPointerException when it is provided.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import otp.OtpRepository;

@Instrumented
public final class AuthLoginStoreProvider implements zm0.c_2<j_2<EmailInput, GenerateOtpResponse>> {
	public static j_2<EmailInput, GenerateOtpResponse> provide(OtpTokenStoreModule otpTokenStore, q0_2 scope, OtpRepository otpTokenRepository) {
		return Preconditions.checkNotNullFromProvides(otpTokenStore.provideResendOtpTokenStore(scope, otpTokenRepository));
	}


}
