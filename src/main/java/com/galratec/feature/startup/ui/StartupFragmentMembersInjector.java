/*
 * Static member injector that writes the given NavigationHandler into StartupFragment.navigator,
 * replacing any earlier value.
 */
package com.galratec.feature.startup.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class StartupFragmentMembersInjector {
    public static void injectViewModel(StartupFragment startupFragment, NavigationHandler<StartupNavigation> navigator) {
        startupFragment.navigator = navigator;
    }
}
