/*
 * Gives a VeldeTroFragment its handler for VeldeTroAction navigation.
 */
package com.galratec.feature.veldetro.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class VeldeTroFragmentBindings {
    public static void injectViewModelProvider(VeldeTroFragment fragment, NavigationHandler<VeldeTroAction> veldeTroViewModelProvider) {
        // A plain field write with no null check, so a null handler is stored as is.
        fragment.navigator = veldeTroViewModelProvider;
    }
}
