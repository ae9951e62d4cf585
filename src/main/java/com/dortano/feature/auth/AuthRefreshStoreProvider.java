/*
 * Returns the OtpInput-keyed store with o0_2 values that provideVerifyCompanionOtpStore builds
 * from the scope and repository. checkNotNullFromProvides makes a null store fail at injection
 * time.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import otp.OtpRepository;

import sn0.o0_2;

@Instrumented
public final class AuthRefreshStoreProvider implements zm0.c_2<j_2<OtpInput, o0_2>> {
	public static j_2<OtpInput, o0_2> provide(OtpTokenStoreModule otpTokenStore, q0_2 scope, OtpRepository otpTokenRepository) {
		return Preconditions.checkNotNullFromProvides(otpTokenStore.provideVerifyCompanionOtpStore(scope, otpTokenRepository));
	}


}
