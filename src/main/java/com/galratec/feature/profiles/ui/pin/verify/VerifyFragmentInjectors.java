/*
 * A single static setter that assigns a navigation handler to VerifyProfilePinFragment.navigator
 * without checks, null included.
 */
package com.galratec.feature.profiles.ui.pin.verify;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

import app.ui.navigation2.NavigationAction;

@Instrumented
public final class VerifyFragmentInjectors {
    public static void setViewModelFactory(VerifyProfilePinFragment instance, NavigationHandler<NavigationAction> viewModelFactory) {
        instance.navigator = viewModelFactory;
    }
}
