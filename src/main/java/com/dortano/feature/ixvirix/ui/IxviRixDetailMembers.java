package com.dortano.feature.ixvirix.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class IxviRixDetailMembers {
    /**
     * Despite the method name, this assigns the IxviRixAction2 navigator.
     */
    public static void setViewModelProvider(final IxviRixFragment fragment, final NavigationHandler<IxviRixAction2> navigator) {
        fragment.navigator = navigator;
    }
}
