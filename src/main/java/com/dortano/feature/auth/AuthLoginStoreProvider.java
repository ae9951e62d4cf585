package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import otp.OtpRepository;

@Instrumented
public final class AuthLoginStoreProvider implements zm0.c_2<j_2<EmailInput, GenerateOtpResponse>> {
	/**
	 * Wires the resend OTP store, keyed by email input.
	 */
	public static j_2<EmailInput, GenerateOtpResponse> provide(OtpTokenStoreModule otpTokenStore, q0_2 scope, OtpRepository otpTokenRepository) {
		return zm0.f_2.d(otpTokenStore.provideResendOtpTokenStore(scope, otpTokenRepository));
	}


}
