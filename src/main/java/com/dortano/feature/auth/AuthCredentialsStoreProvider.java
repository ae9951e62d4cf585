/*
 * Produces the String-keyed captcha store by forwarding the repository and the scope, in that
 * order, to CaptchaStoreModule.provideCaptchaStore. A null result fails at once through
 * checkNotNullFromProvides.
 */
package com.dortano.feature.auth;

import com.newrelic.agent.android.instrumentation.Instrumented;

import auth.model.Captcha;
import app.captcha.CaptchaRepository;

import dagger.internal.Preconditions;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

@Instrumented
public final class AuthCredentialsStoreProvider implements zm0.c_2<j_2<String, Captcha>> {
	public static j_2<String, Captcha> provide(CaptchaStoreModule captchaStore, CaptchaRepository captchaRepository, q0_2 scope) {
		return Preconditions.checkNotNullFromProvides(captchaStore.provideCaptchaStore(captchaRepository, scope));
	}


}
