/*
 * Implemented by the component that SignOutFragmentBase.injectIfNeeded casts to and calls.
 */
package com.galratec.feature.serviceunavailable.ui.signout;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SignOutInjector {
    void injectSignOutFragment(ServiceUnavailableSignOutFragment fragment);
}
