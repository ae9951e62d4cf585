/*
 * Stores the given GarveTiaEvent navigation handler in the fragment's navigator field, overwriting
 * any earlier value; null is stored as is.
 */
package com.galratec.feature.garvetia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class GarveTiaViewModelSetter {
    public static void setViewModel(GarveTiaFragment fragment, NavigationHandler<GarveTiaEvent> navigator) {
        fragment.navigator = navigator;
    }

}
