/*
 * Implemented by the component that SignInFragmentBase.injectIfNeeded casts to and calls.
 */
package com.galratec.feature.serviceunavailable.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SignInInjector {
    void injectSignInFragment(ServiceUnavailableFragment fragment);
}
