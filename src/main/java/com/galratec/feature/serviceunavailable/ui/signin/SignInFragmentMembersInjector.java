/*
 * Static member injector that writes the given NavigationHandler straight into
 * ServiceUnavailableFragment.navigator, replacing any earlier value.
 */
package com.galratec.feature.serviceunavailable.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class SignInFragmentMembersInjector {
    public static void injectViewModel(ServiceUnavailableFragment serviceUnavailableFragment, NavigationHandler<NavigationEvent> navigator) {
        serviceUnavailableFragment.navigator = navigator;
    }
}
