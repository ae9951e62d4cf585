/*
 * A single static setter that assigns a NavigationHandler to SetupProfilesFragment.navigator,
 * overwriting any earlier value without checks.
 */
package com.galratec.feature.profiles.ui.setup;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class SetupInjectors {
    public static void setViewModelFactory(SetupProfilesFragment instance, NavigationHandler<SetupProfilesAction> viewModelFactory) {
        instance.navigator = viewModelFactory;
    }
}
