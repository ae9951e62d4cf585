/*
 * Forwards the scope and OTP repository to provideGenerateCompanionOtpTokenStore. It returns the
 * resulting DeviceInput-keyed store with o0_2 values and throws a NullPointerException if the
 * module yields null.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import otp.OtpRepository;

import sn0.o0_2;

@Instrumented
public final class AuthPinStoreProvider implements zm0.c_2<j_2<DeviceInput, o0_2>> {
	public static j_2<DeviceInput, o0_2> provide(OtpTokenStoreModule otpTokenStore, q0_2 scope, OtpRepository otpTokenRepository) {
		return Preconditions.checkNotNullFromProvides(otpTokenStore.provideGenerateCompanionOtpTokenStore(scope, otpTokenRepository));
	}


}
