/*
 * A single static setter that stores a NavigationHandler in the fragment's navigator field, with
 * no null check.
 */
package com.galratec.feature.profiles.ui.rail;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

import app.ui.state.NavigationEvent;

@Instrumented
public final class RailInjectors {
    public static void setViewModelFactory(AvatarSelectorRailFragment instance, NavigationHandler<NavigationEvent> viewModelFactory) {
        instance.navigator = viewModelFactory;
    }
}
