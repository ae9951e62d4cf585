/*
 * Static member injector that assigns the given NavigationHandler to
 * ServiceUnavailableSignOutFragment.navigator, replacing any earlier value.
 */
package com.galratec.feature.serviceunavailable.ui.signout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class SignOutFragmentMembersInjector {
    public static void injectViewModel(ServiceUnavailableSignOutFragment serviceUnavailableFragment, NavigationHandler<SignOutEvent> navigator) {
        serviceUnavailableFragment.navigator = navigator;
    }
}
