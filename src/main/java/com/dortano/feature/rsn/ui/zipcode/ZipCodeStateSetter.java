/*
 * Assigns the given NavigationHandler to the navigator field of an existing RSNZipCodeFragment,
 * overwriting whatever value was there before.
 */
package com.dortano.feature.rsn.ui.zipcode;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class ZipCodeStateSetter {
    public static void setState(RSNZipCodeFragment injectedInstance, NavigationHandler<RsnZipCodeNavigationEvent> navigator) {
        injectedInstance.navigator = navigator;
    }
}
