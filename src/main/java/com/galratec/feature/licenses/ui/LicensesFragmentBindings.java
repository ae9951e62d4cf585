/*
 * Hands a LicensesFragment its handler for LicensesNavigationEvent values.
 */
package com.galratec.feature.licenses.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class LicensesFragmentBindings {
    /**
     * Writes the fragment's navigator field directly.
     */
    public static void injectViewModelProvider(LicensesFragment fragment, NavigationHandler<LicensesNavigationEvent> licensesNavigationViewModel) {
        // Overwrites any handler already present; this class keeps no copy of its own.
        fragment.navigator = licensesNavigationViewModel;
    }
}
