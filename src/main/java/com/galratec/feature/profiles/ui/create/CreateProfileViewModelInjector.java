/*
 * Assigns the handler for CreateProfileNavigation events to the create profile fragment's
 * navigator field; no factory is created or set.
 */
package com.galratec.feature.profiles.ui.create;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class CreateProfileViewModelInjector {
    public static void setViewModelFactory(CreateProfileFragment createProfileFragment, NavigationHandler<CreateProfileNavigation> navigationHandler) {
        createProfileFragment.navigator = navigationHandler;
    }
}
