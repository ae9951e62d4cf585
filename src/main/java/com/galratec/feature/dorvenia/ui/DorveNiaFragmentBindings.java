/*
 * Sets a DorveNiaDialogFragment's navigation handler from outside the fragment class.
 */
package com.galratec.feature.dorvenia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class DorveNiaFragmentBindings {
    public static void injectViewModelProvider(DorveNiaDialogFragment fragment, NavigationHandler<DorveNiaNavEvent> dorveNiaNavigationViewModel) {
        // Assigns straight into the field, so viewModelProvider must stay visible within this
        // package.
        fragment.viewModelProvider = dorveNiaNavigationViewModel;
    }
}
